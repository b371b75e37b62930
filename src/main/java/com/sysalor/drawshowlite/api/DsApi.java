/*
 * Wraps the app's server calls behind one shared DsApi: each method collects the current user's
 * custId from App, device and locale fields from DeviceUtil and the App.APP_TYPE constant, builds
 * a call from RetrofitManager's services (or a key map for RequestManager), and hands it with a
 * subscriber to RxUtil.rx. Account-changing calls (login, regist, nickname or signature, password,
 * VIP info, head image) add a doOnNext step that updates the shared User from App.getsUser() and
 * rewrites one '.ui' JSON file in the user info folder. This happens before the caller's
 * subscriber gets the response. Review praise results go out as Events.ReviewPraise on EventBus,
 * while splash images and crash logs are moved or deleted on disk.
 */
package com.sysalor.drawshowlite.api;

import android.os.Build;
import android.text.TextUtils;

import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.base.IVIew;
import com.sysalor.drawshowlite.bean.BaseBean;
import com.sysalor.drawshowlite.bean.CltAndFavtBean;
import com.sysalor.drawshowlite.bean.HeadDecorationBean;
import com.sysalor.drawshowlite.bean.LabelBean;
import com.sysalor.drawshowlite.bean.LoginResultBean;
import com.sysalor.drawshowlite.bean.MaterialLibraryBean;
import com.sysalor.drawshowlite.bean.MessageBean;
import com.sysalor.drawshowlite.bean.RegistResultBean;
import com.sysalor.drawshowlite.bean.ReplyBean;
import com.sysalor.drawshowlite.bean.ReviewInfoBean;
import com.sysalor.drawshowlite.bean.SubmitBean;
import com.sysalor.drawshowlite.bean.SubmitPraiseBean;
import com.sysalor.drawshowlite.bean.TutorialPraiseBean;
import com.sysalor.drawshowlite.bean.TutorialsBean;
import com.sysalor.drawshowlite.bean.User;
import com.sysalor.drawshowlite.bean.UserBean;
import com.sysalor.drawshowlite.bean.VipBean;
import com.sysalor.drawshowlite.io.IOHelper;
import com.sysalor.drawshowlite.manager.request.RequestManager;
import com.sysalor.drawshowlite.manager.request.RetrofitManager;
import com.sysalor.drawshowlite.service.Events;
import com.sysalor.drawshowlite.util.DeviceUtil;
import com.sysalor.drawshowlite.util.FileUtil;
import com.sysalor.drawshowlite.util.GsonUtil;
import com.sysalor.drawshowlite.util.Md5Util;
import com.sysalor.drawshowlite.util.NetworkUtil;
import com.sysalor.drawshowlite.util.RxUtil;
import com.sysalor.drawshowlite.util.SpUtil;
import com.sysalor.drawshowlite.util.xLog;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.functions.Action1;
import rx.Subscriber;

public class DsApi {

    /**
     * Holds the one instance handed out by getInstance; it stays null until the first request.
     */
    public static DsApi sDSAPI;

    /**
     * Private, so instances only come from getInstance.
     */
    private DsApi() {
    }

    //单例模式
    public static DsApi getInstance() {
        // Created on the first call only; every later call returns the object already stored in
        // sDSAPI.
        if (sDSAPI == null) sDSAPI = new DsApi();
        return sDSAPI;
    }

    //账号相关
    public void login(IVIew iVIew,int loginType, String email, String psw, String thirdPartyNo, String thirdPartyType, String thirdPartyUserName,
                      SubscriberCallBack<LoginResultBean> subscriberCallBack){
        // Only the MD5 digest of psw goes to the server; the success step below keeps the psw
        // argument on the User.
        String md5Psw = Md5Util.encoderByMd5(psw);
        // Besides the credentials, the request carries device identifiers, screen, network type,
        // language, country and app version, read fresh from DeviceUtil and NetworkUtil on every
        // call.
        RxUtil.rx(iVIew,RetrofitManager.getService().login(loginType,email,md5Psw,thirdPartyNo,thirdPartyType,thirdPartyUserName,
                DeviceUtil.getAndroidId(App.getInstance().mContext),
                DeviceUtil.getMac(), DeviceUtil.getIMEI(App.getInstance().mContext), DeviceUtil.getIMSI(App.getInstance().mContext),
                DeviceUtil.getDeviceName() ,Build.VERSION.RELEASE, DeviceUtil.getOSVersion(),
                DeviceUtil.getDeviceLcd(), NetworkUtil.getActiveNetType(), DeviceUtil.getLanguageCode(),
                DeviceUtil.getCountryCode(App.getInstance().mContext), DeviceUtil.getAppVersionCode(),App.APP_TYPE)
                .doOnNext(new Action1<LoginResultBean>() {
                    @Override
                    public void call(LoginResultBean loginBean) {
                        // The local user changes only when the success field equals "000"; any
                        // other code leaves the User and the '.ui' file as they were, and the bean
                        // still reaches subscriberCallBack.
                        if ("000".equals(loginBean.getSuccess())) {
                            User user = App.getInstance().getsUser();
                            // Only loginType 1 marks the user as logged in; any other value, for
                            // example 2, still records custId, name and loginType but leaves
                            // isLogined false.
                            user.setLogined(loginType==1);
                            user.setCustId(loginBean.getCustId());
                            // TextUtils.isEmpty covers both null and "", so a missing user name
                            // falls back to the device name.
                            user.setNickName(TextUtils.isEmpty(loginBean.getUserName())?DeviceUtil.getDeviceName():loginBean.getUserName());
                            user.setLoginType(loginType);
                            user.setMail(email);
                            user.setPassWord(psw);
                            // Writes the whole User as JSON to the '.ui' file in the user info
                            // folder. Every account method in this class rewrites this same path,
                            // so the last successful write wins.
                            FileUtil.writeFile(IOHelper.getUserInfoFolder() + ".ui",
                                    GsonUtil.createGsonString(user));
                        }
                    }
                }),subscriberCallBack);
    }

    /**
     * 提交举报
     */
    public void report(String commentId,String tutorialId,
                       String uploadShareImageId,String uploadShareImageCommentId
                        ,String email,String content,
                       SubscriberCallBack<BaseBean> cb){
        // Sends the report without a view and adds the current custId, app type and language code
        // to the caller's ids, email and text.
        RxUtil.rx(RetrofitManager.getService().report(
                App.getInstance().getsUser().getCustId(),
                commentId, tutorialId,
                uploadShareImageId,uploadShareImageCommentId,
                email,content,
                App.APP_TYPE,
                DeviceUtil.getLanguageCode()
                ),cb);
    }

    /**
     * Registers an email account and, on success, fills the shared User so the app is logged in
     * without a separate login call.
     */
    public void regist(IVIew iVIew, String nickName, String mail, String psw,SubscriberCallBack<RegistResultBean>
            subscriberCallBack){

        String md5Psw = Md5Util.encoderByMd5(psw);
        // The literal 1 and the two empty strings fill fixed slots of the service call; the
        // success step below records loginType 1 to match.
        RxUtil.rx(iVIew,RetrofitManager.getService().regist(DeviceUtil.getAndroidId(App.getInstance().mContext),
                DeviceUtil.getMac(), DeviceUtil.getIMEI(App.getInstance().mContext),
                DeviceUtil.getDeviceName(), DeviceUtil.getIMSI(App.getInstance().mContext),
                Build.VERSION.RELEASE, DeviceUtil.getOSVersion(),
                DeviceUtil.getDeviceLcd(), NetworkUtil.getActiveNetType(), DeviceUtil.getLanguageCode(),
                DeviceUtil.getCountryCode(App.getInstance().mContext), nickName, md5Psw, mail, 1,
                "", "", DeviceUtil.getAppVersionCode(),App.APP_TYPE)
                .doOnNext(new Action1<RegistResultBean>() {
                    @Override
                    public void call(RegistResultBean registResultBean) {
                        // The new account's id comes from getId() on the registration result, not
                        // from a custId field.
                        if ("000".equals(registResultBean.getSuccess())) {
                            User user = App.getInstance().getsUser();
                            user.setCustId(registResultBean.getId());
                            user.setLogined(true);
                            user.setNickName(nickName);
                            user.setMail(mail);
                            user.setPassWord(psw);
                            user.setLoginType(1);
                            // The shared User may still hold a previous account's signature, so it
                            // is cleared for the new account.
                            user.setSignature("");
                            FileUtil.writeFile(IOHelper.getUserInfoFolder() +
                                    ".ui",GsonUtil.createGsonString(user));
                        }
                    }
                }),subscriberCallBack);
    }

    public void checkVersion(IVIew iVIew,SubscriberCallBack<BaseBean> cb){
        // The language sent is "zh" when App.inChina is true and "en" otherwise, not the device
        // language.
        RxUtil.rx(iVIew,RetrofitManager.getService().checkVersion(App.APP_TYPE,(
                App.inChina?"zh":"en")),cb);
    }

    /**
     * 提交广告数据
     */
    public void countAd(String custId, String advertId, String advertisers, int verCode, String
            advertRemark, String advertType,
                        String countryCode, String languageCode, int appType, int actionCode, String actionName, int result){
        // Keys are sent exactly as written, including "contryCode", so renaming one changes the
        // request the server receives.
        HashMap<String, Object> map = new HashMap<>();
        map.put("custId",custId);
        map.put("advertId",advertId);
        map.put("advertisers",advertisers);
        map.put("verCode",verCode);
        map.put("advertRemark",advertRemark);
        map.put("advertType",advertType);
        map.put("appType",appType);
        map.put("contryCode",countryCode);
        map.put("languageCode",languageCode);
        map.put("actionCode",actionCode);
        map.put("actionName",actionName);
        map.put("result",result);
        // Posts the map to DrawShow/mobile/uploadAdvertLog under App.BASE_URL through
        // RequestManager instead of Retrofit; the caller gets no callback.
        RequestManager.getInstance().request(App.BASE_URL, "DrawShow/mobile/uploadAdvertLog", map,
                new CallBack() {
                    @Override
                    public void failure(Object s) {
                        // Both outcomes are only logged under the same tag.
                        xLog.d("广告统计",s.toString());
                    }

                    @Override
                    public void succecc(Object s) {
                        xLog.d("广告统计",s.toString());
                    }
                });
    }

    public void connectGoogle(CallBack connectGoogleCallBack) {
        // Asks RequestManager for the Google home page asynchronously; the result goes only to the
        // caller's CallBack.
        RequestManager.getInstance().requestAsyn("https://www.google.com/", connectGoogleCallBack);
    }

    /**
     * 更改昵称或签名
     */
    public void changeNickNameOrSignature(IVIew iVIew, String nickName, String signature,
                                          SubscriberCallBack<BaseBean> cb) {
        // Sends both values at once, so a caller changing only one must pass the current value of
        // the other.
        RxUtil.rx(iVIew,RetrofitManager.getService().changeNickNameOrSignature(App.getInstance()
                .getsUser().getCustId(), nickName,signature,
                DeviceUtil.getAppVersionCode(),App.APP_TYPE).doOnNext(new Action1<BaseBean>() {
            @Override
            public void call(BaseBean baseBean) {
                // On success the User takes the arguments passed in, not values read back from the
                // response.
                if ("000".equals(baseBean.getSuccess())) {
                    User user = App.getInstance().getsUser();
                    user.setNickName(nickName);
                    user.setSignature(signature);
                    FileUtil.writeFile(IOHelper.getUserInfoFolder() + ".ui",GsonUtil.createGsonString(user));
                }
            }
        }),cb);
    }

    /**
     * Only the comment id, custId and app type reach the server; isPraised, position and listBean
     * are just forwarded in the event.
     */
    public void countSubmitReviewPraise(IVIew iVIew, int replyId,boolean isPraised,int position, ReviewInfoBean.ListBean
            listBean) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("commentId",replyId);
        map.put("custId",App.getInstance().getsUser().getCustId());
        map.put("appType",App.APP_TYPE);
        // The anonymous SubscriberCallBack overrides onCompleted alone, so the response body
        // itself is never looked at.
        RxUtil.rx(iVIew,RetrofitManager.getService().countSubmitReviewPraise(map),new SubscriberCallBack<BaseBean>() {
            @Override
            public void onCompleted() {
                xLog.e("position 点赞记录","点赞");
                // Listeners get the caller's isPraised, position and listBean unchanged, so they
                // can update the row at that position.
                EventBus.getDefault().post(new Events.ReviewPraise(isPraised,position, listBean));

            }

        });
    }

    /**
     * Same flow as countSubmitReviewPraise but against the tutorial review endpoint; the event
     * type is the same, so listeners cannot tell the two apart.
     */
    public void countTutorialReviewPraise(IVIew iVIew, int replyId,boolean isPraised,int position, ReviewInfoBean.ListBean
            listBean) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("commentId",replyId);
        map.put("custId",App.getInstance().getsUser().getCustId());
        map.put("appType",App.APP_TYPE);
        RxUtil.rx(iVIew,RetrofitManager.getService().countTutorialReviewPraise(map),new SubscriberCallBack<BaseBean>() {
            @Override
            public void onCompleted() {
                EventBus.getDefault().post(new Events.ReviewPraise(isPraised,position, listBean));
            }
        });
    }

    public void countPraviteWorksDownloaded(IVIew iVIew, int custId, int uploadShareImageId) {

        // Any exception thrown while building or starting the call is caught and dropped, so the
        // caller gets no signal either way.
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("custId",custId);
            map.put("uploadShareImageId",uploadShareImageId);
            map.put("appType",App.APP_TYPE);
            // A raw SubscriberCallBack is passed, so the response is not read here.
            RxUtil.rx(iVIew,RetrofitManager.getService().countPraviteWorksDownloaded(map),new SubscriberCallBack());
        } catch (Exception e) {

        }
    }

    /**
     * Passes the page number and size straight through; no user or app fields are added.
     */
    public void getMaterialList(IVIew iVIew, int pageNo, int size, SubscriberCallBack<MaterialLibraryBean> materialLibraryBeanSubscriberCallBack) {
        RxUtil.rx(iVIew,RetrofitManager.getService().getMaterialList(pageNo, size),materialLibraryBeanSubscriberCallBack);
    }

    /**
     * Accepts any Rx Subscriber rather than only a SubscriberCallBack, and adds app type and
     * language code to the paging values.
     */
    public void getLables(IVIew iVIew, int pageNo, int pageSize, Subscriber<LabelBean> subscriber) {
        RxUtil.rx(iVIew,
                RetrofitManager.getService().getLabels(App.APP_TYPE,DeviceUtil.getLanguageCode(),pageNo,pageSize)
                ,subscriber);
    }

    /**
     * Called without a view, so RxUtil.rx gets no IVIew for this request.
     */
    public void getSplashImageUrl(SubscriberCallBack<BaseBean> subscriberCallBack) {
        RxUtil.rx(RetrofitManager.getService().getSplashImageUrl(App.APP_TYPE,DeviceUtil.getLanguageCode()),subscriberCallBack);
    }

    /**
     * Uses getSourceService rather than getService, and the file is written inside doOnNext, so
     * the image is already on disk when acSubscriberCallBack receives the body.
     */
    public void downLoadSplashImage(String url, String mFileName, SubscriberCallBack<ResponseBody> acSubscriberCallBack) {
        RxUtil.rx(RetrofitManager.getSourceService().downLoadSplashImage(url).doOnNext(
                new Action1<ResponseBody>() {
                    @Override
                    public void call(ResponseBody body) {
                        InputStream is = null;
                        // Copies in 1024-byte chunks; len holds how many bytes the last read
                        // returned.
                        byte[] buf = new byte[1024];
                        int len = 0;
                        // Writing to mFileName + ".0" first means the final name never points at a
                        // half-written image.
                        FileOutputStream fos = null;
                        // 先下载到带.0后缀的临时文件
                        File file = new File(IOHelper.getSplashImageFolder() + mFileName + ".0");
                        try {
                            is = body.byteStream();
                            fos = new FileOutputStream(file);
                            while (true) {
                                // InputStream.read returns -1 only at the end of the stream; any
                                // other value, including 0, is written out.
                                len = is.read(buf);
                                if (len == -1) {
                                    break;
                                }
                                fos.write(buf, 0, len);
                                // Flushes after every chunk, so the bytes copied so far are on
                                // disk if a later read throws.
                                fos.flush();
                            }
                            if (file.exists()) {//下载完成后重命名
                                File outFile = new File(IOHelper.getSplashImageFolder() + mFileName);
                                // File.renameTo is not guaranteed to replace an existing file, so
                                // the old image at the final name is removed first.
                                if (outFile.exists()) {
                                    //删除原文件
                                    outFile.delete();
                                }
                                // If the rename fails, the finished download stays under the ".0"
                                // name and the final name is left empty.
                                boolean isSuccess = file.renameTo(outFile);
                                if (isSuccess) {
                                    file.delete();
                                }
                            }

                        } catch (Exception e) {
                            // Any failure sends the ".0" path to FileUtil.deleteDir; the final
                            // name is only touched after the copy loop finishes, so a failed
                            // download does not reach it.
                            FileUtil.deleteDir(IOHelper.getSplashImageFolder() + mFileName +".0");
                        } finally {
                            // Each stream is closed in its own try, so an IOException on the input
                            // stream does not stop the output stream from closing.
                            try {
                                if (is != null)
                                    is.close();
                            } catch (IOException e) {
                            }
                            try {
                                if (fos != null)
                                    fos.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                }),acSubscriberCallBack);

    }

    /**
     * Search pages are fixed at 12 results, sent as the string "12", and the searching user's
     * custId is included.
     */
    public void getSearchResultUsers(IVIew iVIew,  String content, int pageNo,
                                     SubscriberCallBack<UserBean> modelSubscriberCallBack) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("searchKey",content);
        map.put("appType",App.APP_TYPE);
        map.put("pageNo",pageNo);
        map.put("pageSize","12");
        map.put("custId",App.getInstance().getsUser().getCustId());
        RxUtil.rx(iVIew,
                RetrofitManager.getService().getSearchUser(map)
                ,modelSubscriberCallBack);
    }

    /**
     * Unlike the user search, appType comes from the caller instead of App.APP_TYPE and no custId
     * is sent.
     */
    public void getSearchResultTutorials(IVIew iVIew, String content, int appType, int pageNo,
                                         SubscriberCallBack<TutorialsBean> modelSubscriberCallBack) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("searchKey",content);
        map.put("appType",appType);
        map.put("pageNo",pageNo);
        map.put("pageSize","12");
        RxUtil.rx(iVIew,
                RetrofitManager.getService().getSearchResultTutorials(map)
                ,modelSubscriberCallBack);
    }

    /**
     * Same map as the tutorial search, sent to the submission search endpoint.
     */
    public void getSearchResultSubmission(IVIew iVIew, String content, int appType, int pageNo,
                                          SubscriberCallBack<SubmitBean> modelSubscriberCallBack) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("searchKey",content);
        map.put("appType",appType);
        map.put("pageNo",pageNo);
        map.put("pageSize","12");
        RxUtil.rx(iVIew,
                RetrofitManager.getService().getSearchResultSubmission(map)
                ,modelSubscriberCallBack);
    }

    /**
     * 获取会员信息，并写入本地
     * @param custId
     */
    public void getVipInfo(int custId) {
        // Fire-and-forget: the only effect is the doOnNext step, since the subscriber is a raw
        // SubscriberCallBack.
        RxUtil.rx(RetrofitManager.getService().getVipInfo(custId,App.APP_TYPE,DeviceUtil.getAppVersionCode()).doOnNext(new Action1<VipBean>() {
            @Override
            public void call(VipBean vipBean) {
                // Both a "000" response and a logged-in user are needed. For a user whose
                // isLogined is false, the VIP data is dropped and the '.ui' file is not rewritten.
                if ("000".equals(vipBean.getSuccess())) {
                    User user = App.getInstance().getsUser();
                    if (user.isLogined()) {
                        user.setVipBean(vipBean.getVipInfo());
                        FileUtil.writeFile(IOHelper.getUserInfoFolder() + ".ui", GsonUtil.createGsonString(user));
                    }
                }
            }


        }),new SubscriberCallBack());
    }

    /**
     * Passes paging values straight through for head decorations.
     */
    public void getHeadDecoration(IVIew iVIew,int pageNo, int size, SubscriberCallBack<HeadDecorationBean> headDecorationBeanSubscriberCallBack) {

        RxUtil.rx(iVIew,RetrofitManager.getService().getHeadDecoration(pageNo,size),headDecorationBeanSubscriberCallBack);
    }

    /**
     * Reports a share of a submission for the current user; the response is not read.
     */
    public void submitShareCount(int submitId) {
        RxUtil.rx(RetrofitManager.getService().submitShareCount(App.getInstance().getsUser().getCustId(),submitId,
                App.APP_TYPE),new SubscriberCallBack());
    }

    /**
     * Besides the share platform and type, the app's package name is sent as a literal string.
     */
    public void tutorialShareCount(int tutorialId, String sharePlatform, String shareType) {
        RxUtil.rx(RetrofitManager.getService().tutorialShareCount(App.getInstance().getsUser().getCustId(),
                "com.sysalor.drawshowlite",tutorialId,
                App.APP_TYPE,sharePlatform, shareType,DeviceUtil.getAppVersionCode()),new SubscriberCallBack());
    }

    /**
     * Records a praise for a submission on behalf of the current user; the response is not read.
     */
    public void submitPraise(int submitId) {

        RxUtil.rx(RetrofitManager.getService().submitPraise(submitId,
                App.getInstance().getsUser().getCustId(),DeviceUtil.getAppVersionCode(),App.APP_TYPE),new SubscriberCallBack());
    }

    /**
     * Tutorial counterpart of submitPraise with the same fields and no result handling.
     */
    public void tutorialPraise(int tutorialId) {
        RxUtil.rx(RetrofitManager.getService().tutorialPraise(tutorialId,App.getInstance().getsUser().getCustId
                (),DeviceUtil.getAppVersionCode(),App.APP_TYPE),new SubscriberCallBack());
    }

    /**
     * Counts a tutorial use without any user id, only the version code and app type.
     */
    public void coutTutorialUse(int tutorialId) {

        RxUtil.rx(RetrofitManager.getService().countTutorialUse(tutorialId,DeviceUtil.getAppVersionCode(),App.APP_TYPE),new SubscriberCallBack());
    }

    /**
     * Sends just the material id; no user, version or app type fields are added.
     */
    public void countMaterialUse(IVIew iVIew, int materialId) {

        RxUtil.rx(iVIew,RetrofitManager.getService().countMaterialUse(materialId),new SubscriberCallBack());
    }

    /**
     * Either id may be the relevant one; both are passed along with the current custId.
     */
    public void getFavoritedCount(IVIew iVIew,String tutorialId, String uploadShareImageId, Subscriber<CltAndFavtBean> subscriber) {

        RxUtil.rx(iVIew,RetrofitManager.getService().getFavoritedCount(tutorialId,uploadShareImageId,App.getInstance().getsUser().getCustId()),subscriber);
    }

    public void favoriteTutorial(IVIew iVIew,TutorialsBean.ListBean bean, SubscriberCallBack<BaseBean> cb) {
        // The action follows the bean's current state: a favorited bean sends "putCancelCollect",
        // otherwise "putCollect". The bean is not flipped here, so the caller must update
        // isFavorited after success or the next tap repeats the same action.
        String action = bean.isFavorited()?"putCancelCollect":"putCollect";
        String resultId = bean.getId();
        // Type "0" marks a tutorial for the shared collect endpoint; favoriteSubmit sends "1".
        String type = "0";
        RxUtil.rx(iVIew,RetrofitManager.getService().collect(action
        ,App.getInstance().getsUser().getCustId(),resultId,type),cb);
    }

    public void favoriteSubmit(IVIew iVIew,SubmitBean.ListBean bean,SubscriberCallBack<BaseBean> cb){
        String action = bean.isFavorited()?"putCancelCollect":"putCollect";
        // Submission ids are ints and are turned into strings for the shared collect call.
        String resultId = String.valueOf(bean.getId());
        String type = "1";
        RxUtil.rx(iVIew,RetrofitManager.getService().collect(action
                ,App.getInstance().getsUser().getCustId(),resultId,type),cb);
    }

    public void follow(IVIew iVIew, SubmitBean.ListBean bean, SubscriberCallBack<BaseBean> cb) {
        // Toggles like the favorite calls: a followed creator gets "putCancelFriend", otherwise
        // "putFriend", and the current custId is sent as a string.
        RxUtil.rx(iVIew,RetrofitManager.getService().followUser(bean.isFollow()?"putCancelFriend":"putFriend",
                String.valueOf(App.getInstance().getsUser().getCustId()),bean.getCreateCustId()),cb);
    }

    /**
     * Sends the feedback text and contact with the current custId, version code and app type.
     */
    public void feedBack(String content, String contact, SubscriberCallBack<BaseBean> cb) {
        RxUtil.rx(RetrofitManager.getService().feedBack(App.getInstance().getsUser().getCustId(),content,contact,
                DeviceUtil.getAppVersionCode(),App.APP_TYPE),cb);
    }

    /**
     * Sends the viewed user's id together with the viewer's own custId; any exception while
     * building the call is caught and ignored.
     */
    public void getOthersInfo(IVIew pIVIew, int pCustId, SubscriberCallBack<UserBean> pUserBeanSubscriberCallBack) {
        try {
            RxUtil.rx(pIVIew, RetrofitManager.getService().getUserInfo(pCustId, App.getInstance().getsUser().getCustId()), pUserBeanSubscriberCallBack);
        } catch (Exception e) {

        }


    }

    /**
     * Builds a multipart form with custId, appType and the image under the part name "Filedata".
     */
    public void uploadUserHeadImage(IVIew pIVIew, String path, SubscriberCallBack<BaseBean> pBaseBeanSubscriberCallBack) {
        ApiService service = RetrofitManager.getService();
        File file = new File(path);
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
        .addFormDataPart("custId", "" + App.getInstance().getsUser().getCustId())
                .addFormDataPart("appType", "" + App.APP_TYPE);
        // The file is sent as octet-stream and read when OkHttp writes the body, not here, so it
        // must still exist when the request runs.
        RequestBody image = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        builder.addFormDataPart("Filedata", file.getName(), image);
        // The service takes the form's parts list, so the built MultipartBody is broken back into
        // its parts.
        List<MultipartBody.Part> parts = builder.build().parts();
        RxUtil.rx(pIVIew,service.uploadUserHeadImage(parts).doOnNext(new Action1<BaseBean>() {
            @Override
            public void call(BaseBean baseBean) {
                // The stored head URL is the relative path "teacher/userimages/" plus the returned
                // image name, for example "a.png" gives "teacher/userimages/a.png".
                User user = App.getInstance().getsUser();
                String url = "teacher/userimages/"+baseBean.getImage();
                user.setHeadIconUrl(url);
                FileUtil.writeFile(IOHelper.getUserInfoFolder() + ".ui", GsonUtil.createGsonString(user));
            }
        }),pBaseBeanSubscriberCallBack);
    }

    /**
     * 修改密码
     */
    public void changePassword(String custId, String oldPassword, String password,
                               SubscriberCallBack<BaseBean> cb) {
        // Both the old and the new password are hashed with MD5 before sending.
        String md5OldPassword = Md5Util.encoderByMd5(oldPassword);
        String md5Password = Md5Util.encoderByMd5(password);
        RxUtil.rx(RetrofitManager.getService().changePassword(custId,
                md5OldPassword, md5Password,
                DeviceUtil.getAppVersionCode(),App.APP_TYPE).doOnNext(new Action1<BaseBean>() {
            @Override
            public void call(BaseBean baseBean) {
                // On "000" the User keeps the plain new password from the argument and the '.ui'
                // file is rewritten; the custId argument is not checked against the stored user.
                if ("000".equals(baseBean.getSuccess())) {
                    User user = App.getInstance().getsUser();
                    user.setPassWord(password);
                    FileUtil.writeFile(IOHelper.getUserInfoFolder() + ".ui",
                            GsonUtil.createGsonString(user));
                }
            }
        }),cb);
    }

    /**
     * Only the current custId is sent.
     */
    public void deleteVipUserPrivilege(IVIew iVIew, SubscriberCallBack<BaseBean> subscriberCallBack){
        RxUtil.rx(iVIew,RetrofitManager.getService().deleteVipUserPrivilege(App.getInstance().getsUser().getCustId()),
                subscriberCallBack);

    }


    /**
     * Sends the current custId with the caller's costId.
     */
    public void putVipUserPrivilege(IVIew iVIew, int costId, SubscriberCallBack<BaseBean> subscriberCallBack){

        RxUtil.rx(iVIew,RetrofitManager.getService().putVipUserPrivilege(App.getInstance().getsUser().getCustId(),
                costId),
                subscriberCallBack);
    }

    /**
     * 获取私信列表
     */
    public void getPraviteMessageList(IVIew iVIew, int pageNo, int pageSize, int custId,String flag, SubscriberCallBack<MessageBean> subscriberCallBack) {
        // The custId here comes from the caller, not from the stored user, and flag is passed
        // through as given.
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNo",pageNo);
        map.put("pageSize",pageSize);
        map.put("custId",custId);
        map.put("appType",App.APP_TYPE);
        map.put("flag",flag);

        RxUtil.rx(iVIew, RetrofitManager.getService().getPraviteMessageList(map),subscriberCallBack);
    }

    /**
     * 消息已读
     */
    public void markMessageIsRead(IVIew iVIew, int custId,String messageIds) {
        // Marks the given ids as read for the given custId; exceptions while starting the call are
        // swallowed and the response is not read.
        try {
            RxUtil.rx(iVIew, RetrofitManager.getService().markMessageIsRead(custId, messageIds), new SubscriberCallBack());
        } catch (Exception e) {

        }
    }

    /**
     * Marks messages of the given type as read for the current user; the response is not read.
     */
    public void putMarkReadedMessage(IVIew iVIew, int type) {
        RxUtil.rx(iVIew, RetrofitManager.getService().putMarkReadedMessage(App.getInstance().getsUser().getCustId(),
                type), new SubscriberCallBack());
    }


    /**
     * 发送验证码到邮箱
     */
    public void sendVerificationCodeToMail(IVIew iVIew, String mail, SubscriberCallBack<BaseBean>
            startCountDownCb) {
        //单独构建带超时设置的客户端
        OkHttpClient client = new OkHttpClient.Builder()
                //设置连接超时
                .connectTimeout(60L, TimeUnit.SECONDS)
                //设置读取超时
                .readTimeout(60L, TimeUnit.SECONDS)
                //设置写入超时
                .writeTimeout(60L, TimeUnit.SECONDS)
                .build();
        // A separate Retrofit with its own 60-second client is built against App.BASE_URL on every
        // call, so only this request gets the longer timeouts.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(App.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(client)
                .build();
        // Creates a fresh ApiService from that Retrofit, so this request does not go through
        // RetrofitManager's shared service.
        ApiService apiService = retrofit.create(ApiService.class);

        // The callback name suggests it starts a countdown; it receives the server's answer like
        // any other SubscriberCallBack.
        RxUtil.rx(iVIew,apiService.sendVerificationCodeToMail(mail,DeviceUtil.getAppVersionCode(),App.APP_TYPE),startCountDownCb);
    }


    public void verifyVerificationCode(IVIew iVIew, String jsessionId,  String verificationCode,
                                       String email, SubscriberCallBack<BaseBean> startCountDownCb) {
        // The jsessionId must be the one tied to the code sent by sendVerificationCodeToMail,
        // since it travels with the code and email.
        RxUtil.rx(iVIew,RetrofitManager.getService().verifyVerificationCode(jsessionId,verificationCode,email),startCountDownCb);
    }


    public void resetPasswordWithVerificationCode(IVIew iVIew, String path,  String email,
                                                  String verificationCode,String sessionId,SubscriberCallBack<BaseBean> cb){
        // The caller picks the endpoint through path; email, code and session id are sent with
        // version and app type.
        RxUtil.rx(iVIew,RetrofitManager.getService().resetPasswordWithVerificationCode(path,
                email,verificationCode,sessionId
                ,DeviceUtil.getAppVersionCode(),App.APP_TYPE),cb);

    }


    public void resetPassword(String jsessionId, String verificationCode, String email,
                              String password,
                              SubscriberCallBack<BaseBean> cb){
        // Only the new password is hashed here; the session id and code are sent as given.
        RxUtil.rx(RetrofitManager.getService().resetPassword(jsessionId,
                verificationCode,email,Md5Util.encoderByMd5(password))
        ,cb);
    }

    /**
     * Uses DeviceUtil.getVersionCode, not getAppVersionCode, and sends custId as a string.
     */
    public void statisticsUserBehavior(IVIew iVIew, String pageName, int pageCode, Long time) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("contryCode",DeviceUtil.getCountryCode(App.getInstance().mContext));
        map.put("languageCode",DeviceUtil.getLanguageCode());
        map.put("verCode",DeviceUtil.getVersionCode());
        map.put("custId",""+App.getInstance().getsUser().getCustId());
        map.put("pageName",pageName);
        map.put("pageCode",pageCode);
        map.put("time",time);
        map.put("appType", App.APP_TYPE);
        // The response is only logged; the caller gets nothing back.
        RxUtil.rx(iVIew,RetrofitManager.getService().statisticsUserBehavior(map),new SubscriberCallBack<BaseBean>() {
            @Override
            public void onError(Throwable throwable) {
                xLog.d("行为统计失败","");
            }

            @Override
            public void onNext(BaseBean baseBean) {
                xLog.d("行为统计成功",baseBean.getMsg());
            }
        });
    }

    /**
     * Asks whether custId has liked the shared work; the answer goes to cb as a SubmitPraiseBean.
     */
    public void getPraviteWorksIsLike(IVIew iVIew, int custId, int uploadShareImageId, SubscriberCallBack<SubmitPraiseBean> cb) {
        RxUtil.rx(iVIew,RetrofitManager.getService().getPraviteWorksIsLike(custId,uploadShareImageId,App.APP_TYPE),cb);

    }

    /**
     * Same check for a tutorial, answered as a TutorialPraiseBean.
     */
    public void getTutorailsIsLike(IVIew iVIew, int custId, int tutorialId, SubscriberCallBack<TutorialPraiseBean> cb) {
        RxUtil.rx(iVIew,RetrofitManager.getService().getTutorailsIsLike(custId,tutorialId,App.APP_TYPE),cb);
    }

    /**
     * replyTo is passed as given; the current custId, version and app type are added.
     */
    public void sendReviewOfSubmit(IVIew iVIew, int submitId, String content, String replyTo, SubscriberCallBack<BaseBean> cb) {
        RxUtil.rx(iVIew,RetrofitManager.getService().sendReviewOfSubmit(App.getInstance().getsUser().getCustId(),
                submitId,content,replyTo,DeviceUtil.getAppVersionCode(),App.APP_TYPE),cb);
    }

    /**
     * Tutorial counterpart of sendReviewOfSubmit with the same fields.
     */
    public void sendReviewOfTutorial(IVIew iVIew, int tutorialId, String content, String replyTo, SubscriberCallBack<BaseBean> cb) {
        RxUtil.rx(iVIew,RetrofitManager.getService().sendReviewOfTutorial(App.getInstance().getsUser().getCustId(),
                tutorialId,content,replyTo,DeviceUtil.getAppVersionCode(),App.APP_TYPE),cb);
    }

    /**
     * The key "repayCommentId" is sent as written; renaming it changes the request.
     */
    public void getReplyOfPraviteWorksReview(IVIew iVIew, int uploadShareImageId, int commentId, int pageNo, int size, SubscriberCallBack<ReplyBean> replyBeanSubscriberCallBack) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNo",pageNo);
        map.put("pageSize",size);
        map.put("uploadShareImageId",uploadShareImageId);
        map.put("repayCommentId",commentId);
        map.put("appType", App.APP_TYPE);
        RxUtil.rx(iVIew,
                RetrofitManager.getService().getReplyOfPraviteWorksReview(map)
                ,replyBeanSubscriberCallBack);
    }


    /**
     * Same map as the work reply query, but keyed by tutorialId.
     */
    public void getReplyOfTutorailsReview(IVIew iVIew, int tutorialId, int commentId, int pageNo, int size, SubscriberCallBack<ReplyBean> replyBeanSubscriberCallBack) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNo",pageNo);
        map.put("pageSize",size);
        map.put("tutorialId",tutorialId);
        map.put("repayCommentId",commentId);
        map.put("appType", App.APP_TYPE);
        RxUtil.rx(iVIew,
                RetrofitManager.getService().getReplyOfTutorailsReview(map)
                ,replyBeanSubscriberCallBack);
    }

    /**
     * 统计教程被下载数的地方
     */
    public void countTutorailDownloaded(String pathName) {
        // Appends ".zip" to the given name, for example "cat" becomes "cat.zip".
        RxUtil.rx(RetrofitManager.getService().countTutorialDownload(pathName+".zip"),new SubscriberCallBack());
    }

    /**
     * 上传崩溃日志，三天内最多上传一次
     */
    public void uploadErrorLog() {
        boolean hasLog = false;
        // With no stored time the default 0 makes the check below pass, so the first call can
        // upload.
        long lastTime = SpUtil.read(App.getInstance().mContext, "logTime", 0L);
        // 259200000 ms is 3 × 24 × 60 × 60 × 1000, three days. A call two days after the last
        // upload gives 172800000, so nothing is sent.
        if (System.currentTimeMillis() - lastTime >= 259200000L) {
            MultipartBody.Builder builder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("version", "" + DeviceUtil.getVersionCode())
                    .addFormDataPart("appType", "" + App.APP_TYPE)
                    .addFormDataPart("device", "" + DeviceUtil.getDeviceName())
                    .addFormDataPart("custId", "" + App.getInstance().getsUser().getCustId())
                    .addFormDataPart("sysVersion", DeviceUtil.getOSVersion());
            // Crash logs are read from the "crash" folder under IOHelper.getRootPath().
            File crashDir = new File(IOHelper.getRootPath() + File.separator + "crash");
            if (crashDir.exists()) {
                // listFiles returns null when the path is not a readable directory, which is
                // handled by the check below.
                File[] files = crashDir.listFiles();
                if (files != null && files.length > 0) {
                    // Only the first listed file is taken, and only if it has content; an empty
                    // file sends nothing.
                    if (files[0].length() > 0L) {
                        RequestBody logFile = RequestBody.create(MediaType.parse("application/octet-stream"), files[0]);
                        builder.addFormDataPart("file", files[0].getName(), logFile);
                        hasLog = true;
                    }
                    if (hasLog) {
                        List<MultipartBody.Part> parts = builder.build().parts();
                        ApiService service = RetrofitManager.getService();
                        // The time is saved before the request runs, so a failed upload still
                        // starts a new three-day wait.
                        SpUtil.write(App.getInstance().mContext, "logTime", System.currentTimeMillis());
                        RxUtil.rx(service.uploadErrorLog(parts).doOnNext(new Action1<BaseBean>() {
                            @Override
                            public void call(BaseBean baseBean) {
                                // Only the uploaded log goes; the others wait for later uploads.
                                files[0].delete();
                            }
                        }), new SubscriberCallBack());
                    }
                }
            }
        }
    }

    /**
     * The token and type are sent under the keys "tocken" and "type" with the current custId; the
     * response is not read.
     */
    public void uploadPushToken(String token, String type) {
        xLog.d("上传token", "" + token);
        HashMap<String, Object> map = new HashMap<>();
        map.put("custId",App.getInstance().getsUser().getCustId());
        map.put("tocken",token);
        map.put("appType",App.APP_TYPE);
        map.put("languageCode",DeviceUtil.getLanguageCode());
        map.put("type",type);
        RxUtil.rx(RetrofitManager.getService().uploadFirebaseToken(map),new SubscriberCallBack());
    }

}
