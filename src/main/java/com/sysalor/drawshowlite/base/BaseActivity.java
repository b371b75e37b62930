package com.sysalor.drawshowlite.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewTreeObserver;

import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.analysis.FirebaseAnalysis;
import com.sysalor.drawshowlite.api.DsApi;
import com.sysalor.drawshowlite.fragments.CptMenuDrawerFragment;
import com.sysalor.drawshowlite.interfaces.IKeyBoardVisibleListener;

import java.io.File;
import java.io.IOException;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of every screen: page-use statistics, the drawer, Rx subscriptions bound to its life.
 */
public class BaseActivity extends AppCompatActivity implements IVIew {

    public String pageName;
    public int pageCode;
    public boolean mHasDrawer = true;
    public DrawerLayout mDrawerLayout;
    protected Context mContext;

    private CompositeSubscription mCompositeSubscription;
    private long mResumeTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerLayout = findViewById(R.id.DrawerLayout);
        if (mHasDrawer && savedInstanceState == null && findViewById(R.id.menuFrameLayout) != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.menuFrameLayout, new CptMenuDrawerFragment()).commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    protected void handleIntent(Intent intent) {
    }

    public boolean hasMainFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.FrameLayout) != null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mResumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        long time = System.currentTimeMillis() - mResumeTime;
        if (pageName != null) {
            DsApi.getInstance().statisticsUserBehavior(this, pageName, pageCode, time);
            FirebaseAnalysis.getInstance(getApplicationContext()).pageUseCount(pageName, time);
        }
    }

    @Override
    public void bindSubscription(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCompositeSubscription != null && mCompositeSubscription.hasSubscriptions()) {
            mCompositeSubscription.unsubscribe();
        }
    }

    public void openUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void unRegistReceiver(BroadcastReceiver receiver) {
        try {
            unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /** Keeps the system gallery out of a folder (or the folder of a file). */
    public void nomedia(String path) {
        File folder = new File(path);
        if (!folder.isDirectory()) {
            folder = folder.getParentFile();
        }
        try {
            folder.mkdirs();
            new File(folder, ".nomedia").createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Hides the virtual navigation keys. */
    public void hideVirmKey() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void addOnSoftKeyBoardVisibleListeners(Activity activity, final IKeyBoardVisibleListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean mVisible;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                boolean visible = (double) rect.bottom / decorView.getHeight() < 0.8;
                if (visible != mVisible) {
                    mVisible = visible;
                    listener.onSoftKeyBoardVisible(visible, rect.bottom);
                }
            }
        });
    }
}
