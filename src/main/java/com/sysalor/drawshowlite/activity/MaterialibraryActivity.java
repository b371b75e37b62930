/*
 * Hosts the material library fragment and lets the user add a picture from the gallery or the
 * camera, then sends the chosen picture on to drawing. The isFromDraw extra picks the path: when
 * false, the picture Uri starts a new DrawActivity; when true, the Uri is returned as this
 * screen's result and the screen closes. Gallery, camera and group results are tagged with
 * material types 1, 2 and 3. The screen also closes on a DestoryMaterialLibs event, received
 * through the EventBus registration made in onCreate and dropped in onDestroy.
 */
package com.sysalor.drawshowlite.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.base.ActionSelectType;
import com.sysalor.drawshowlite.base.BaseActivity;
import com.sysalor.drawshowlite.base.Globals;
import com.sysalor.drawshowlite.fragments.MaterialLibraryFragment;
import com.sysalor.drawshowlite.io.IOHelper;
import com.sysalor.drawshowlite.service.Events;

import java.io.File;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MaterialibraryActivity extends BaseActivity {

    /**
     * Request code for a group result, whose data Uri is forwarded as material type 3. Unlike the
     * two codes below it is public, so code outside this class can use it.
     */
    public static final int MATERIAL_GROUP = 3;

    /**
     * Request codes matched in onActivityResult; 1, 2 and 3 are distinct, so each result reaches
     * its own branch.
     */
    private final int SELECT_PHOTO = 1;
    private final int OPEN_CAMERA  = 2;

    private boolean                    isFromDraw;
    private MaterialLibraryFragment    materialLibraryFragment;
    @BindView(R.id.toolbar) Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_materialibrary);
        ButterKnife.bind(this);
        this.mHasDrawer = false;
        this.pageName = getString(R.string.flag_page_materail);
        EventBus.getDefault()
         .register(this);
        initView();
    }

    private void initView() {
        // The flag is read before the fragment is built because it is also passed to
        // MaterialLibraryFragment, and it decides which path startToDrawActivity takes.
        isFromDraw = getIntent().getBooleanExtra("isFromDraw", false);
        this.setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (materialLibraryFragment == null) {
            materialLibraryFragment = new MaterialLibraryFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFromDraw", isFromDraw);
        materialLibraryFragment.setArguments(bundle);
        // commitNowAllowingStateLoss adds the fragment synchronously before initView returns,
        // without throwing if state has already been saved.
        getSupportFragmentManager().beginTransaction()
                                   .replace(R.id.FrameLayout, materialLibraryFragment)
                                   .commitNowAllowingStateLoss();
        nomedia(IOHelper.getMaterialLibraryFolder());
    }

    @Subscribe
    ( threadMode = ThreadMode.MAIN)
    public void DestoryPage(Events.DestoryMaterialLibs destoryMaterialLibs) {
        // Any non-null event closes the screen; nothing inside the event is checked.
        if (destoryMaterialLibs != null) {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.materialibrary, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.photo:
                this.launchChooser();
                break;
            case R.id.camera:
                this.launchCamera();
                break;
        }

        // Returns true for every item, so no selection is passed on to the superclass.
        return true;
    }

    private void launchCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its image to this file, and onActivityResult rebuilds the same path to
        // find it.
        Uri uri = Uri.fromFile(new File(IOHelper.getTeacherFolder() + "photo"));
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(cameraIntent, OPEN_CAMERA);
    }

    private void launchChooser() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, SELECT_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_PHOTO:
                    // A gallery pick carries the chosen image's Uri in data.
                    this.startToDrawActivity(data.getData(), 1);
                    break;
                case OPEN_CAMERA:
                    // The photo is read from the file passed as EXTRA_OUTPUT rather than from
                    // data, because a capture result may carry no data when an output file is set.
                    Uri uri = Uri.fromFile(new File(IOHelper.getTeacherFolder() + "photo"));
                    this.startToDrawActivity(uri, 2);
                    break;
                case MATERIAL_GROUP:
                    this.startToDrawActivity(data.getData(), 3);
                    break;
            }
        }

    }

    private void startToDrawActivity(Uri uri, int materialType) {
        // Not opened from drawing: the Uri, the material type and the NeedToBottom flag go to a
        // new DrawActivity, with Globals marking the action as NEW.
        if (!this.isFromDraw) {
            Globals.getInstance().mActionSelectType = ActionSelectType.NEW;
            Intent intent = new Intent(this.mContext, DrawActivity.class);
            intent.putExtra("NeedToBottom", true);
            intent.putExtra("MaterialType", materialType);
            intent.setData(uri);
            intent.putExtra("prePageName", this.pageName);
            this.startActivity(intent);
        } else {
            // Opened from drawing: the Uri and type go back to the caller as an OK result, so a
            // camera shot returns type 2 with the photo file's Uri.
            Intent intent = new Intent();
            intent.setData(uri);
            intent.putExtra("MaterialType", materialType);
            this.setResult(RESULT_OK, intent);
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Paired with the EventBus.getDefault().register(this) call in onCreate.
        super.onDestroy();
        EventBus.getDefault()
         .unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
