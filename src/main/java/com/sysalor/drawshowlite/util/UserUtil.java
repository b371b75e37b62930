/*
 * Wraps DsApi calls for login, praise and avatar upload, reporting login outcomes as
 * Events.LoginResult on the EventBus and upload outcomes as toasts. initUser restores a saved user
 * at startup; when none is found it runs a default login with empty credentials through the same
 * login path. For a logged-in saved user it also requests VIP info and uploads the Firebase push
 * token. Avatar upload uses one static LoadingDialog built lazily from the caller's context, shown
 * right after the request is issued and dismissed and cleared when the request completes or fails.
 */
package com.sysalor.drawshowlite.util;

import android.content.Context;
import android.widget.Toast;

import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.api.DsApi;
import com.sysalor.drawshowlite.api.SubscriberCallBack;
import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.base.IVIew;
import com.sysalor.drawshowlite.bean.BaseBean;
import com.sysalor.drawshowlite.bean.LoginResultBean;
import com.sysalor.drawshowlite.bean.User;
import com.sysalor.drawshowlite.dialog.LoadingDialog;
import com.sysalor.drawshowlite.service.Events;
import com.google.firebase.iid.FirebaseInstanceId;

import org.greenrobot.eventbus.EventBus;

public class UserUtil {

    /**
     * Shared by all uploads and holds the context of the screen that created it until onCompleted
     * clears it.
     */
    private static LoadingDialog mLoadingDialog;

    private static LoadingDialog getDialog(Context context) {
        if (mLoadingDialog == null)
            mLoadingDialog = new LoadingDialog(context);
        return mLoadingDialog;
    }

    // 初始化用户信息
    public static void initUser() {
        User user = FileUtil.readUserInfoFromLocal();
        // Set even when null, so a missing local record replaces any user already held before the
        // default login runs.
        App.getInstance().setsUser(user);
        if (user != null) {
            //本地存在用户信息
            App.getInstance().setsUser(user);
            try {
                // VIP lookup and token upload run only for a logged-in user; any exception from
                // them is printed and does not stop startup.
                if (App.getInstance().getsUser().isLogined()) {
                    //检测是否VIP
                    DsApi.getInstance().getVipInfo(user.getCustId());

                    // 上傳 Token
                    String token = FirebaseInstanceId.getInstance().getToken();
                    xLog.d("Token", token);
                    DsApi.getInstance().uploadPushToken(token, "Firebase");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 默认登录
            UserUtil.loginDefault();
        }
    }

    // 登录
    public static void login(int loginWay, String userName, String pwd, String thirdPartyNo, String thirdPartyType,
                             String thirdPartyUserName) {
        // The password is hashed before sending; the default login hashes an empty string.
        final String md5Pwd = Md5Util.encoderByMd5(pwd);
        DsApi.getInstance().login(null, loginWay, userName, md5Pwd, thirdPartyNo, thirdPartyType, thirdPartyUserName, new SubscriberCallBack<LoginResultBean>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                EventBus.getDefault().post(new Events.LoginResult(false));
            }

            @Override
            public void onNext(LoginResultBean m) {
                // "000" is the only result code treated as success; any other code, or a request
                // error, posts a failed LoginResult.
                if ("000".equals(m.getSuccess())) {
                    EventBus.getDefault().post(new Events.LoginResult(true));
                } else
                    EventBus.getDefault().post(new Events.LoginResult(false));
            }
        });
    }

    /**
     * 默认登录
     */
    public static void loginDefault() {
        // Login way 0 with every credential empty.
        UserUtil.login(0, "", "", "", "", "");
    }

    /**
     * 提交点赞
     * @param customerWorkId
     */
    public static void submitPraise(int customerWorkId) {
        DsApi.getInstance().submitPraise(customerWorkId);
    }

    /**
     * 教程点赞
     * @param lessonId
     */
    public static void tutorialPraise(int lessonId) {
        DsApi.getInstance().tutorialPraise(lessonId);
    }

    /**
     * 上传用户头像
     * @param iView 通知界面{@link IVIew}
     * @param path 头像地址
     */
    public static void uploadUserHeadImage(IVIew iView, String path) {
        // The view must itself be a Context, usually an Activity, or this cast throws
        // ClassCastException before any request is made.
        final Context context = (Context) iView;
        DsApi.getInstance().uploadUserHeadImage(iView, path,
                new SubscriberCallBack<BaseBean>() {
                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                        UserUtil.getDialog(context).dismiss();
                        // The next upload, maybe from another screen, builds its own dialog.
                        mLoadingDialog = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Error paths call onCompleted directly so the dialog is dismissed and
                        // cleared on failure too.
                        onCompleted();
                        Toast.makeText(context, R.string.icon_upload_fail, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseBean m) {
                        super.onNext(m);
                        if ("000".equals(m.getSuccess())) {
                            Toast.makeText(context, R.string.icon_upload_success, Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(context, R.string.icon_upload_fail, Toast.LENGTH_SHORT).show();
                    }
                });
        // Shown after the request is issued; the dialog is created here on first use from this
        // context.
        UserUtil.getDialog(context).show();
    }
}
