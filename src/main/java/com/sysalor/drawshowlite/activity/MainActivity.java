/*
 * Home screen that shows the first-level menu fragment inside a navigation-drawer layout. The
 * floating button opens the draw screen, the message icon opens the message screen and the search
 * icon opens the search screen. onCreate binds views, registers for EventBus events and a
 * connectivity broadcast, and loads the home fragment. It also uploads the error log and checks
 * for a new version unless one was offered within the last day. Each onResume asks the server for
 * the message state and updates the message icon and launcher badge; EventBus events also switch
 * the icon. Connectivity changes are reposted as NetEvent, and the home fragment is rebuilt when
 * this screen is in the foreground with the network up.
 */
package com.sysalor.drawshowlite.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.api.DsApi;
import com.sysalor.drawshowlite.api.SubscriberCallBack;
import com.sysalor.drawshowlite.base.ActionSelectType;
import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.base.BaseActivity;
import com.sysalor.drawshowlite.base.Globals;
import com.sysalor.drawshowlite.bean.BaseBean;
import com.sysalor.drawshowlite.bean.MsgCheckResultBean;
import com.sysalor.drawshowlite.dialog.CheckUpdateDialog;
import com.sysalor.drawshowlite.fragments.FirstLevelFragment;
import com.sysalor.drawshowlite.manager.request.RetrofitManager;
import com.sysalor.drawshowlite.service.Events;
import com.sysalor.drawshowlite.util.AppTaskUtil;
import com.sysalor.drawshowlite.util.DeviceUtil;
import com.sysalor.drawshowlite.util.MenuConfigUtil;
import com.sysalor.drawshowlite.util.NetworkUtil;
import com.sysalor.drawshowlite.util.RxUtil;
import com.sysalor.drawshowlite.util.SpUtil;
import com.sysalor.drawshowlite.util.ViewPressEffectHelper;
import com.sysalor.drawshowlite.util.xLog;
import com.sysalor.drawshowlite.view.NoCrashImageView;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;

/** 主页 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These views are filled in by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.FrameLayout) FrameLayout mFrameLayout;
    @BindView(R.id.FloatingActionButton) FloatingActionButton mFloatingActionButton;
    @BindView(R.id.TVHomeTitle) TextView mTVHomeTitle;
    @BindView(R.id.NIVMessage) NoCrashImageView mNIVMessage;
    @BindView(R.id.Toolbar) Toolbar mToolbar;
    @BindView(R.id.AppBarLayout) AppBarLayout mAppBarLayout;
    @BindView(R.id.menuFrameLayout) FrameLayout mMenuFrameLayout;
    @BindView(R.id.DrawerLayout) DrawerLayout mDrawerLayout;
    @BindView(R.id.NIVSearch) NoCrashImageView mNIVSearch;

    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * The home fragment currently placed in R.id.FrameLayout; loadPage swaps in a fresh instance,
     * and the network receiver removes this one before reloading.
     */
    private Fragment              mBaseFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before initVIew and initAnime, which use the bound views. The
        // EventBus.getDefault().register(this) call is paired with EventBus.getDefault().unregister(this) in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        EventBus.getDefault()
         .register(this);
        ButterKnife.bind(this);
        pageName = getString(R.string.flag_page_home);
        pageCode = 1000;
        initVIew();
        loadPage();
        initAnime();
        upLoadErrorLog();

        // The receiver listens for connectivity changes for the activity's whole life; onDestroy
        // unregisters it when it is non-null.
        mReceiver = new NetStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ANDROID_NET_CHANGE_ACTION);
        registerReceiver(mReceiver, filter);
        checkUpdate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the icon and badge are refreshed each time the screen
        // comes back, for example after the message screen closes.
        RxUtil.rx(this, RetrofitManager.getService()
                                       .checkMessage(App.getInstance()
                                                        .getsUser()
                                                        .getCustId() + "", App.APP_TYPE), new Subscriber<MsgCheckResultBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                // A failed request only falls back to the no-message icon; the badge and the
                // stored count are left as they are.
                updateMsgTips(null);
            }

            @Override
            public void onNext(MsgCheckResultBean data) {
                updateMsgTips(data);
            }
        });
    }

    private void checkUpdate() {
        // The default of 1 stands for no stored time, so the first launch always passes the
        // 24-hour test.
        long preTime = SpUtil.read(MainActivity.this, "preCheckTime", 1L);
        long currentTime = System.currentTimeMillis();
        // 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day and still fits in an int.
        if (currentTime - preTime >= 24 * 60 * 60 * 1000) {
            DsApi.getInstance()
                 .checkVersion(MainActivity.this, new SubscriberCallBack<BaseBean>() {

                     @Override
                     public void onCompleted() {
                         super.onCompleted();
                     }

                     @Override
                     public void onError(Throwable e) {
                         super.onError(e);
                     }

                     @Override
                     public void onNext(BaseBean baseBean) {
                         if ("000".equals(baseBean.getSuccess())) {

                             int serverVersion = 0;

                             // A missing or non-numeric version leaves serverVersion at 0, so no
                             // dialog is shown for any non-negative local version code.
                             try {
                                 serverVersion = Integer.parseInt(baseBean.getVersion());
                             } catch (Exception e) {
                                 xLog.e("error", e.getMessage());
                             }

                             if (DeviceUtil.getAppVersionCode() < serverVersion) {
                                 new CheckUpdateDialog(MainActivity.this).show();
                                 // The check time is stored only when the dialog is shown. If the
                                 // app is current, the next launch checks again; after a prompt,
                                 // checks are skipped for 24 hours.
                                 SpUtil.write(MainActivity.this, "preCheckTime", System.currentTimeMillis());
                             }
                         }
                     }
                 });
        }
    }

    private void upLoadErrorLog() {
        DsApi.getInstance()
             .uploadErrorLog();
    }

    private void initAnime() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                int totalScrollRange = appBarLayout.getTotalScrollRange();
                // percent is the share of the scroll range still visible. With a range of 200,
                // offset 0 gives 1, offset -100 gives 0.5, and offset -200 (fully collapsed) gives
                // 0.
                float percent = Math.abs((totalScrollRange + 1.0f * offset) / totalScrollRange);

                // The button hides only when the bar is fully collapsed and shows at any other
                // offset.
                if (percent == 0) {
                    mFloatingActionButton.hide();
                } else {
                    mFloatingActionButton.show();
                }
            }
        });
    }

    private void initVIew() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(R.string.home_title);

        mDrawerToggle = new ActionBarDrawerToggle(this,
                                                  mDrawerLayout,
                                                  mToolbar,
                                                  R.string.navigation_drawer_open,
                                                  R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // syncState sets the toolbar's drawer icon to match the drawer's current open or closed
        // state.
        mDrawerToggle.syncState();

        ViewPressEffectHelper.attach(mFloatingActionButton);
        mFloatingActionButton.setOnClickListener(this);

        ViewPressEffectHelper.attach(mNIVMessage);
        mNIVMessage.setOnClickListener(this);

        ViewPressEffectHelper.attach(mNIVSearch);
        mNIVSearch.setOnClickListener(this);
    }

    private void loadPage() {
        // Each call builds a new fragment, carrying the menu configuration under "menusBean".
        mBaseFragment = new FirstLevelFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("menusBean", MenuConfigUtil.getMenusConfigBean());
        mBaseFragment.setArguments(bundle);
        FragmentManager manager = getSupportFragmentManager();
        // replace removes whatever fragment is in R.id.FrameLayout. commitAllowingStateLoss lets
        // the commit go through even after the activity's state has been saved, instead of
        // throwing.
        manager.beginTransaction()
               .replace(R.id.FrameLayout, mBaseFragment)
               .commitAllowingStateLoss();
    }

    /**
     * Delivered on the main thread, so the view can be changed directly; it reaches this method
     * through the EventBus registration in onCreate.
     */
    @Subscribe( threadMode = ThreadMode.MAIN)
    public void hasUnReadMessage(Events.HasUnreadMessage hasUnreadMessage) {
        if (hasUnreadMessage.has) {
            mNIVMessage.setImageResource(R.mipmap.icon_has_msg);
        } else {
            mNIVMessage.setImageResource(R.mipmap.icon_msg);
        }
    }

    /**
     * Time of the last back press that showed the exit hint; it stays 0 until the first press.
     */
    private long mCurrentQuitTime;

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Two presses within 2000 ms exit. A press at t=10,000 stores the time and shows the hint,
        // and a press at t=11,500 finishes; a press at t=12,500 would instead restart the window.
        if (currentTime - mCurrentQuitTime < 2000) {
            finish();
        } else {
            mCurrentQuitTime = currentTime;
            Toast.makeText(this, getString(R.string.exit), Toast.LENGTH_SHORT)
                 .show();
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        // The home fragment is rebuilt only when hasMainFragment reports none, so an existing one
        // is kept when a new intent arrives.
        if (!hasMainFragment()) {
            loadPage();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onClick(View v) {

        Intent intent;
        switch (v.getId()) {
            case R.id.FloatingActionButton:
                // The global action type is set to NEW before the drawing screen opens; each
                // target screen receives this page's name as prePageName.
                Globals.getInstance().mActionSelectType = ActionSelectType.NEW;
                intent = new Intent(this, DrawActivity.class);
                intent.putExtra("prePageName", this.pageName);
                startActivity(intent);
                break;
            case R.id.NIVMessage:
                intent = new Intent(this, MessageActivity.class);
                intent.putExtra("prePageName", this.pageName);
                startActivity(intent);
                break;
            case R.id.NIVSearch:
                intent = new Intent(this, SearchActivity.class);
                intent.putExtra("prePageName", this.pageName);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private static final String ANDROID_NET_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
    private NetStateReceiver    mReceiver;

    @Override
    protected void onDestroy() {
        // Glide's memory cache is cleared first. The receiver is unregistered before super, and
        // EventBus is unregistered after it.
        com.bumptech.glide.Glide.get(App.getInstance().mContext).clearMemory();
        if (mReceiver != null) {
            unRegistReceiver(mReceiver);
        }
        super.onDestroy();
        EventBus.getDefault()
         .unregister(this);
    }

    private void updateMsgTips(MsgCheckResultBean data) {
        if (data == null) {
            mNIVMessage.setImageResource(R.mipmap.icon_msg);
        } else {
            // When getIsReaded returns "true", the has-message icon is shown and getNoReadCnt is
            // parsed into both the badge and the stored "MessageCount", so "3" gives a badge of 3.
            // Any other value resets the icon, removes the badge and stores 0.
            if ("true".equals(data.getIsReaded())) {
                mNIVMessage.setImageResource(R.mipmap.icon_has_msg);

                String tips = data.getNoReadCnt();
                ShortcutBadger.applyCount(App.getInstance().mContext, Integer.parseInt(tips));
                SpUtil.write(App.getInstance().mContext, "MessageCount", Integer.parseInt(tips));
            } else {
                mNIVMessage.setImageResource(R.mipmap.icon_msg);

                ShortcutBadger.removeCount(App.getInstance().mContext);
                SpUtil.write(App.getInstance().mContext, "MessageCount", 0);
            }
        }
    }

    /**
     * This is an inner class so it can reach mBaseFragment and loadPage; onCreate registers it for
     * the connectivity action.
     */
    class NetStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // First step: every connectivity change is posted as a NetEvent that carries whether a
            // network is connected, for other subscribers.
            if (ANDROID_NET_CHANGE_ACTION.equals(intent.getAction())) {
                //网络发生变化
                if (NetworkUtil.isNetworkConnected(context)) {
                    EventBus.getDefault()
                     .post(new Events.NetEvent(true));
                } else {
                    EventBus.getDefault()
                     .post(new Events.NetEvent(false));
                }

            }
            String action = intent.getAction();
            // Second step for the same action: the fragment is rebuilt only when MainActivity is
            // in the foreground and the network is both available and connected.
            if (action.equalsIgnoreCase(ANDROID_NET_CHANGE_ACTION)) {
                //网络状态发生改变
                if (AppTaskUtil.isForeground(context, MainActivity.class.getName())) {
                    if (NetworkUtil.isNetworkAvailable(context) && NetworkUtil.isConnect(context)) {
                        // The current fragment is removed before loadPage creates and places a new
                        // one, so the home content reloads after reconnecting.
                        MainActivity.this.getSupportFragmentManager()
                                          .beginTransaction()
                                          .remove(mBaseFragment)
                                          .commitAllowingStateLoss();
                        loadPage();
                    }
                }
            }
        }
    }
}
