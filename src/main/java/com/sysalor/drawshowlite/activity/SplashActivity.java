/*
 * Runs the launch screen: it checks the storage permissions, and once they allow entry it
 * initialises app data and then, after a fixed delay, opens MainActivity and finishes. Control
 * goes from onCreate to init to checkPermission; on API 23 and above the system's answer arrives
 * in onRequestPermissionsResult, which leads either to onEnter or to denyPermisson. onEnter posts
 * a delayed message whose handler calls goHome, and onDestroy clears pending messages so a
 * finished splash does not start MainActivity. denyList is shared between the permission request
 * and the check of its result.
 */
package com.sysalor.drawshowlite.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.base.BaseActivity;
import com.sysalor.drawshowlite.io.IOHelper;
import com.sysalor.drawshowlite.util.FileUtil;
import com.sysalor.drawshowlite.util.ImageUtil;
import com.sysalor.drawshowlite.util.MenuConfigUtil;
import com.sysalor.drawshowlite.util.UnzipUtil;
import com.sysalor.drawshowlite.util.UserUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends BaseActivity {

    /**
     * Both message codes lead to goHome; onEnter posts GO_GUIDE.
     */
    private static final int GO_HOME = 1000;
    private static final int GO_GUIDE = 1001;
    // 延迟4秒
    private static final long SPLASH_DELAY_MILLIS = 4000;
    private static final String TAG = "SplashActivity";
    boolean isFirstIn = false;
    private ImageView mBgImgView;
    private View mForegroud;
    private boolean isDestroy = false;
    /**
     * Created without an explicit Looper, it runs on the thread that constructs the activity,
     * which is the main thread, so goHome executes there.
     */
    private Handler mHandler =new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GO_HOME:
                    goHome();
                    break;
                case GO_GUIDE:
                    goHome();
                    break;
            }
        }
    };

    /**
     * Matched in onRequestPermissionsResult to recognise this activity's own request.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    private String[] permissionsNeeds = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * On API 23 and above, every permission not reported as GRANTED goes into denyList and is
     * requested. When any status is DENY_AND_NO_TIP, the request waits behind an explanation
     * dialog, whose Cancel closes the app as a denial does. Below 23 the app enters at once.
     */
    private void checkPermission() {
        boolean deny = false;
        // 6.0才用动态权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            // Cleared first so a repeated check does not keep entries from an earlier pass;
            // onRequestPermissionsResult later reads this same list.
            denyList.clear();
            for (int i = 0; i < permissionsNeeds.length; i++) {
                PermissionStatus permissionStatus = checkPermissionStatus(permissionsNeeds[i]);
                if (permissionStatus != PermissionStatus.GRANTED) {
                    denyList.add(permissionsNeeds[i]);

                    if (permissionStatus == PermissionStatus.DENY_AND_NO_TIP) {
                        deny = true;
                    }
                }
            }
            if (permissionsNeeds.length > 0) {
                if (deny) {
                    new AlertDialog.Builder(this).setMessage(R.string.permission_des).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            ActivityCompat.requestPermissions(SplashActivity.this, denyList.toArray(new String[permissionsNeeds.length]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Without the permissions the app cannot enter, so Cancel closes as a denial does.
                            denyPermisson();
                        }
                    }).setCancelable(false).create().show();
                } else {
                    ActivityCompat.requestPermissions(this, denyList.toArray(new String[permissionsNeeds.length]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                }
            } else {
                onEnter();
            }
        } else {
            onEnter();
        }

    }

    /**
     * Filled by checkPermission and read by onRequestPermissionsResult; every entry must come back
     * granted for entry to proceed.
     */
    List<String> denyList = new ArrayList<String>();

    enum PermissionStatus {
        GRANTED,
        DENY,
        DENY_AND_NO_TIP,

    }

    /**
     * Below API 23 every permission counts as GRANTED. On 23 and above a permission comes back
     * DENY_AND_NO_TIP only when it is not held and the system says a rationale should be shown.
     * Every other case, including a permission that is already held, returns DENY.
     */
    private PermissionStatus checkPermissionStatus(String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED
                    && shouldShowRequestPermissionRationale(permission)) {
                return(PermissionStatus.DENY_AND_NO_TIP);
            } else {
                return(PermissionStatus.DENY);
            }
        } else {
            return(PermissionStatus.GRANTED);
        }
    }

    /**
     * Back does nothing here, so the splash can only be left through goHome or denyPermisson.
     */
    @Override
    public void onBackPressed() {
        return;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        pageName = getString(R.string.flag_page_splash);
        pageCode = 1014;
        mHasDrawer = false;

        init();
    }

    /**
     * Reached on any refusal, whether from the result callback or the dialog's Cancel; finishing
     * here ends the splash without starting MainActivity.
     */
    private void denyPermisson() {
        Toast.makeText(SplashActivity.this, "Some Permission is Denied", Toast.LENGTH_SHORT)
                .show();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy = true;
        // A destroyed splash does not move on; a recreated one posts its own move.
        mHandler.removeCallbacksAndMessages(null);
        ImageUtil.recycleImageView(mBgImgView);
    }

    private void init() {
        mBgImgView = findViewById(R.id.imgview_bg);
        mForegroud = findViewById(R.id.foregroud);
        // While hidden, the foreground gets no taps; if it is shown, a tap calls goHome without
        // waiting for the delayed message.
        mForegroud.setVisibility(View.GONE);
        mForegroud.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                goHome();
            }
        });

        checkPermission(); // 有权限依然在检测下。
    }

    /**
     * Reached only once permissions allow it. Initialises the IO helper, user and menu config,
     * starts unzipping, then posts the move on after SPLASH_DELAY_MILLIS (4000 ms).
     */
    private void onEnter() {
        IOHelper.init(SplashActivity.this);
        UserUtil.initUser();
        MenuConfigUtil.initMenuConfig();
        new UnzipUtil(SplashActivity.this).startUnZip();
        // If goHome runs first through a tap, its finish leads to onDestroy, which drops this
        // pending message.
        mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
    }

    public boolean getImage() {
        return FileUtil.fileExist(IOHelper.getSplashImageFolder() + ".i");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS:
                boolean res = true;
                // Maps each returned permission to its grant result, for example READ to granted
                // and WRITE to denied; the loop below then fails on WRITE and calls denyPermisson.
                Map<String, Integer> perms = new HashMap<>();
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }
                // Every denyList entry must be present in the result and granted. A missing key
                // counts as refused, so an empty result refuses whenever denyList has entries.
                for (int i = 0; i < denyList.size(); i++) {
                    if (perms.containsKey(denyList.get(i)) && perms.get(denyList.get(i)) == PackageManager.PERMISSION_GRANTED) {
                    } else {
                        res = false;
                        break;
                    }
                }

                if (res) {
                    onEnter();
                } else {
                    denyPermisson();
                }
                break;
        }
    }

    /**
     * Passes pageName under "prePageName", then finishes so the splash leaves the back stack.
     */
    private void goHome() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        intent.putExtra("prePageName", pageName);
        startActivity(intent);
        finish();
    }

}
