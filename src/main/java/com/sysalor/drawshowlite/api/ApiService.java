/*
 * Declares the app's server calls for Retrofit, which generates the implementation. Relative paths
 * are joined to the base URL of the Retrofit instance, while @Url methods take a whole address
 * from the caller. Every method returns an RxJava 1 Observable, so no request is sent until
 * something subscribes, and failures arrive through onError. Login, registration and password
 * changes send passwords in a form-encoded body and all other values in the query string. Several
 * methods take the last path segment or the whole query map from the caller, so the caller picks
 * the exact endpoint or parameter set.
 */
package com.sysalor.drawshowlite.api;

import com.sysalor.drawshowlite.bean.AdBean;
import com.sysalor.drawshowlite.bean.BannerBean;
import com.sysalor.drawshowlite.bean.BaseBean;
import com.sysalor.drawshowlite.bean.CltAndFavtBean;
import com.sysalor.drawshowlite.bean.HeadDecorationBean;
import com.sysalor.drawshowlite.bean.LabelBean;
import com.sysalor.drawshowlite.bean.LoginResultBean;
import com.sysalor.drawshowlite.bean.MaterialLibraryBean;
import com.sysalor.drawshowlite.bean.MenusConfigBean;
import com.sysalor.drawshowlite.bean.MessageBean;
import com.sysalor.drawshowlite.bean.MsgCheckResultBean;
import com.sysalor.drawshowlite.bean.RegistResultBean;
import com.sysalor.drawshowlite.bean.ReplyBean;
import com.sysalor.drawshowlite.bean.ReviewInfoBean;
import com.sysalor.drawshowlite.bean.SubmitBean;
import com.sysalor.drawshowlite.bean.SubmitPraiseBean;
import com.sysalor.drawshowlite.bean.TutorialPraiseBean;
import com.sysalor.drawshowlite.bean.TutorialsBean;
import com.sysalor.drawshowlite.bean.TutorialsSortBean;
import com.sysalor.drawshowlite.bean.UserBean;
import com.sysalor.drawshowlite.bean.VipBean;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;
import okhttp3.MultipartBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiService {

    //上传Firebase token
    @GET("DrawShow/mobile/custInfo/uploadTocken")
    Observable<BaseBean> uploadFirebaseToken(@QueryMap Map<String,Object> params);

    //分享统计
    @GET("DrawShow/mobile/uploadShareLog")
    Observable<BaseBean> tutorialShareCount(@Query("custId") int custId,
                                            @Query("packageName") String packageName,
                                            @Query("tutorialId") int tutorialId,
                                            @Query("appType") int appType,
                                            @Query("sharePlatform") String sharePlatform,
                                            @Query("shareType") String shareType,
                                            @Query("verCode") int verCode);

    //下载统计(app)
    @GET("DrawShow/downloadCnt/{path}")
    Observable<BaseBean> countTutorialDownload(@Path("path") String path);

    //使用素材统计
    @GET("DrawShow/mobile/material/putDownloadCnt")
    Observable<BaseBean> countMaterialUse(@Query("materialId") int materialID);

    //使用教程统计
    @GET("DrawShow/mobile/uploadUseTutorialLog")
    Observable<BaseBean> countTutorialUse(@Query("tutorialId") int tutorialID,
                                          @Query("verCode") int verCode,
                                          @Query("appType") int appType);


    //获取广告banner
    @GET
    Observable<BannerBean> getBanner(@Url String path);

    //获取头像挂件信息
    @GET("DrawShow/mobile/badgeInfo/getBadges")
    Observable<HeadDecorationBean> getHeadDecoration(@Query("pageNo") int pageNo,
                                                     @Query("pageSize") int pageSize);

    //查询VIP用户特权
    @GET("DrawShow/mobile/custInfo/getVipInfo")
    Observable<VipBean> getVipInfo(@Query("custId") int custId,
                                   @Query("appType") int appType,
                                   @Query("version") int version);

    //根据时间戳查询时间区域内的推送消息
    @GET("DrawShow/message/getMessageList")
    Observable<MessageBean> getPraviteMessageList(@QueryMap Map<String, Object> params);

    //点击消息后标记为已读
    @GET("DrawShow/message/uploadReadedMessage")
    Observable<BaseBean> markMessageIsRead(@Query("custId") int custId,
                                           @Query("messageIds") String messageIds);

    //检测消息里是否有未读的消息
    @GET("DrawShow/message/getIsReadMessage")
    Observable<MsgCheckResultBean> checkMessage(@Query("custId") String id,
                                                @Query("appType") int appType);

    //设置消息状态为已读
    @GET("DrawShow/message/putMarkReadedMessage")
    Observable<BaseBean> putMarkReadedMessage(@Query("custId") int custId,
                                              @Query("type") int type);

    //获取活动和推荐标签
    @GET("DrawShow/mobile/label/getActivAndRecomLabels")
    Observable<LabelBean> getActivAndRecomLabels(@Query("appType") int appType,
                                                 @Query("languageCode") String languageCode);

    //获取自定义标签列表
    @GET("DrawShow/mobile/label/getLabelList")
    Observable<LabelBean> getLabels(@Query("appType") int appType,
                                    @Query("languageCode") String languageCode,
                                    @Query("pageNo") int pageNo,
                                    @Query("pageSize") int pageSize);

    //检测更新
    @GET("DrawShow/appConfig/getLatestAppVersion")
    Observable<BaseBean> checkVersion(@Query("appType") int appType,
                                      @Query("server") String server);

    //获取闪屏图片链接
    @GET("DrawShow/appConfig/getAppGuidImage")
    Observable<BaseBean> getSplashImageUrl(@Query("appType") int appType,
                                           @Query("languageCode") String languageCode);

    //下载闪屏图片
    @GET
    Observable<ResponseBody> downLoadSplashImage(@Url String pictureURL);

    //获取广告配置信息
    @GET
    Observable<AdBean> getAdConfig(@Url String configJsonUrl);

    //加载完整版页面菜单
    @GET("DrawShow/mobile/menu/getConfigMenu")
    Observable<MenusConfigBean> getMenu(@Query("appType") int appType,
                                        @Query("languageCode") String languageCode,
                                        @Query("version") int version,
                                        @Query("server") String server,
                                        @Query("custId") int custId,
                                        @Query("androidId") String androidId,
                                        @Query("mac") String mac,
                                        @Query("countryCode") String countryCode,
                                        @Query("imei") String imei);

    //注册接口
    @FormUrlEncoded
    @POST("DrawShow/mobile/getUserRegister")
    Observable<RegistResultBean> regist(@Query("androidId") String androidId,
                                        @Query("mac") String mac,
                                        @Query("imei") String imei,
                                        @Query("deviceName") String deviceName,
                                        @Query("simId") String simId,
                                        @Query("androidVer") String androidVer,
                                        @Query("sdkVer") String sdkVer,
                                        @Query("lcd") String lcd,
                                        @Query("netType") String netType,
                                        @Query("languageCode") String languageCode,
                                        @Query("countryCode") String countryCode,
                                        @Query("custName") String custName,
                                        @Field("password") String password,
                                        @Query("email") String email,
                                        @Query("userType") int userType,
                                        @Query("thirdPartyNo") String thirdPartyNo,
                                        @Query("thirdPartyType") String thirdPartyType,
                                        @Query("verCode") int verCode,
                                        @Query("appType") int appType);

    //登录接口
    @FormUrlEncoded
    @POST("DrawShow/mobile/login")
    Observable<LoginResultBean> login(@Query("loginType") int loginType,
                                      @Query("email") String email,
                                      @Field("password") String password,
                                      @Query("thirdPartyNo") String thirdPartyNo,
                                      @Query("thirdPartyType") String thirdPartyType,
                                      @Query("thirdPartyUserName") String thirdPartyUserName,
                                      @Query("androidId") String androidId,
                                      @Query("mac") String mac,
                                      @Query("imei") String imei,
                                      @Query("simId") String simId,
                                      @Query("deviceName") String deviceName,
                                      @Query("androidVer") String androidVer,
                                      @Query("sdkVer") String sdkVer,
                                      @Query("lcd") String lcd,
                                      @Query("netType") String netType,
                                      @Query("languageCode") String languageCode,
                                      @Query("countryCode") String countryCode,
                                      @Query("verCode") int verCode,
                                      @Query("appType") int appType);

    //根据邮箱发送验证码
    @POST("DrawShow/mobile/sendVerificationCode")
    Observable<BaseBean> sendVerificationCodeToMail(@Query("email") String email,
                                                    @Query("verCode") int verCode,
                                                    @Query("appType") int appType);

    //通过邮箱和验证码修改新的密码
    @POST("DrawShow/mobile/{path}")
    Observable<BaseBean> resetPasswordWithVerificationCode(@Path(value = "path")String path,
                                                           @Query("email") String email,
                                                           @Query("verificationCode") String verificationCode,
                                                           @Query("sessionId") String sessionId,
                                                           @Query("verCode") int verCode,
                                                           @Query("appType") int appType);

    //验证是否为正确的验证码
    @GET("DrawShow/mobile/{jsessionId}")
    Observable<BaseBean> verifyVerificationCode(@Path(value = "jsessionId") String jsessionId,
                                                @Query("verificationCode") String verificationCode,
                                                @Query("email") String email);

    //重置密码
    @FormUrlEncoded
    @POST("DrawShow/mobile/{jsessionId}")
    Observable<BaseBean> resetPassword(@Path(value = "jsessionId") String jsessionId,
                                       @Query("verificationCode") String verificationCode,
                                       @Query("email") String email,
                                       @Field("newpassword") String newPassword);

    //上传用户头像
    @Multipart
    @POST("DrawShow/mobile/uploadImage")
    Observable<BaseBean> uploadUserHeadImage(@Part List<MultipartBody.Part> parts);

    //获取用户中心的用户信息
    @GET("DrawShow/mobile/custInfo/getUserInfo")
    Observable<UserBean> getUserInfo(@Query("custId") int custId,
                                     @Query("userId") int userId);

    //获取素材列表
    @GET("DrawShow/mobile/material/getMaterialList")
    Observable<MaterialLibraryBean> getMaterialList(@Query("pageNo") int pageNo,
                                                    @Query("pageSize") int pageSize);

    //获取推荐和热门作品列表
    @GET
    Observable<SubmitBean> getSubmits(@Url String path);

    //获取推荐和热门的教程列表
    @GET
    Observable<TutorialsBean> getTuorials(@Url String path);

    //获取推荐和热门列表点赞关注数（个性签名、拥有者头像、昵称、作品点赞数、关注数）
    @GET
    Observable<UserBean> getUsers(@Url String path);

    //获取推荐和热门的教程排列顺序
    @GET
    Observable<TutorialsSortBean> getTutorialsSort(@Url String path);

    //获取提交评论列表
    @GET("DrawShow/mobile/uploadImageComment/{path}")
    Observable<ReviewInfoBean> getReview(@Path("path") String path,
                                         @Query("uploadShareImageId") String uploadShareImageId,
                                         @Query("pageNo") int pageNo,
                                         @Query("pageSize") int pageSize,
                                         @Query("appType") int appType,
                                         @Query("custId") int custId);

    //获取教程评论列表
    @GET("DrawShow/mobile/{path}")
    Observable<ReviewInfoBean> getTutorialsReview(@Path("path") String path,
                                                  @Query("tutorialId") String tutorialId,
                                                  @Query("pageNo") int pageNo,
                                                  @Query("pageSize") int pageSize,
                                                  @Query("appType") int appType,
                                                  @Query("custId") int custId);

    //提交作品点赞
    @GET("DrawShow/mobile/uploadImage/putShareImageLikeCnt")
    Observable<BaseBean> submitPraise(@Query("uploadShareImageId") int uploadShareImageId,
                                      @Query("custId") int custId,
                                      @Query("verCode") int verCode,
                                      @Query("appType") int appType);

    //获取作品评论的回复
    @GET("DrawShow/mobile/uploadImageComment/getShareImageComment")
    Observable<ReplyBean> getReplyOfPraviteWorksReview(@QueryMap Map<String, Object> params);

    //获取教程评论的回复
    @GET("DrawShow/mobile/getCommentInfo")
    Observable<ReplyBean> getReplyOfTutorailsReview(@QueryMap Map<String, Object> replyMap);



    //收藏
    @GET("DrawShow/mobile/custCollect/{path}")
    Observable<BaseBean> collect(@Path("path") String path,
                                 @Query("custId") int custId,
                                 @Query("dataId") String dataId,
                                 @Query("type") String type);


    //关注/取消关注
    @GET("DrawShow/mobile/custFriends/{path}")
    Observable<BaseBean> followUser(@Path("path") String path,
                                    @Query("custId") String custId,
                                    @Query("friendId") String friendId);

    //点击举报
    @GET("DrawShow/mobile/comment/tipffsCnt")
    Observable<BaseBean> report(@Query("custId") int custId,
                                @Query("commentId") String commentId,
                                @Query("tutorialId") String tutorialId,
                                @Query("uploadShareImageId") String uploadShareImageId,
                                @Query("uploadShareImageCommentId") String uploadShareImageCommentId,
                                @Query("email") String email,
                                @Query("content") String content,
                                @Query("appType") int appType,
                                @Query("languageCode") String languageCode);

    //查询收藏数
    @GET("DrawShow/mobile/uploadImage/getCollectCount")
    Observable<CltAndFavtBean> getFavoritedCount(@Query("tutorialId") String tutorialId,
                                                 @Query("uploadShareImageId") String uploadShareImageId,
                                                 @Query("custId") int custId);

    //提交作品分享
    @GET("DrawShow/mobile/uploadImage/putShareImageShareCnt")
    Observable<BaseBean> submitShareCount(@Query("custId") int custId,
                                          @Query("uploadShareImageId") int uploadShareImageId,
                                          @Query("appType") int appType);

    //教程点赞
    @GET("DrawShow/mobile/uploadLike")
    Observable<BaseBean> tutorialPraise(@Query("tutorialId") int tutorialId,
                                        @Query("custId") int custId,
                                        @Query("verCode") int verCode,
                                        @Query("appType") int appType);

    //变更用户昵称或签名
    @GET("DrawShow/mobile/updateName")
    Observable<BaseBean> changeNickNameOrSignature(@Query("custId") int custId,
                                                   @Query("userName") String userName,
                                                   @Query("signature") String signature,
                                                   @Query("verCode") int verCode,
                                                   @Query("appType") int appType);

    //修改密码
    @FormUrlEncoded
    @POST("DrawShow/mobile/updatePassword")
    Observable<BaseBean> changePassword(@Query("email") String email,
                                        @Field("password") String password,
                                        @Field("newpassword") String newPassword,
                                        @Query("verCode") int verCode,
                                        @Query("appType") int appType);

    //用户反馈
    @GET("DrawShow/mobile/uploadFeedback")
    Observable<BaseBean> feedBack(@Query("custId") int custId,
                                  @Query("content") String content,
                                  @Query("contact") String contact,
                                  @Query("verCode") int verCode,
                                  @Query("appType") int appType);

    //上传错误日志
    @Multipart
    @POST("DrawShow/mobile/errorLog/uploadErrorLogFile")
    Observable<BaseBean> uploadErrorLog(@Part List<MultipartBody.Part> parts);


    //搜索教程
    @GET("DrawShow/mobile/tutorial/getSearchTutorial")
    Observable<TutorialsBean> getSearchResultTutorials(@QueryMap Map<String, Object> params);


    //搜索作品
    @GET("DrawShow/mobile/uploadImage/getUploadShareImageSearchKey")
    Observable<SubmitBean> getSearchResultSubmission(@QueryMap Map<String, Object> params);

    //搜索用户
    @GET("DrawShow/mobile/custInfo/getSearchKey")
    Observable<UserBean> getSearchUser(@QueryMap Map<String, Object> params);

    //判断提交作品是否点赞了（校验重复）
    @GET("DrawShow/mobile/uploadImage/getBatchIsLikedByShareImage")
    Observable<SubmitPraiseBean> getPraviteWorksIsLike(@Query("custId") int custId,
                                                @Query("uploadShareImageIds") int uploadShareImageIds,
                                                @Query("appType") int appType);

    //判断教程是否点赞了（校验重复）
    @GET("DrawShow/mobile/getIsLike")
    Observable<TutorialPraiseBean> getTutorailsIsLike(@Query("custId") int custId,
                                              @Query("tutorialId") int tutorialId,
                                              @Query("appType") int appType);

    //对作品发送评论
    @GET("DrawShow/mobile/uploadImageComment/putShareImageComment")
    Observable<BaseBean> sendReviewOfSubmit(@Query("custId") int custId,
                                            @Query("uploadShareImageId") int uploadShareImageId,
                                            @Query("content") String content,
                                            @Query("repayCommentId") String repayCommentId,
                                            @Query("verCode") int verCode,
                                            @Query("appType") int appType);

    //对教程发送评论
    @GET("DrawShow/mobile/uploadCommentInfo")
    Observable<BaseBean> sendReviewOfTutorial(@Query("custId") int custId,
                                              @Query("tutorialId") int tutorialId,
                                              @Query("content") String content,
                                              @Query("repayCommentId") String repayCommentId,
                                              @Query("verCode") int verCode,
                                              @Query("appType") int appType);

    //私有作品下载
    @GET("DrawShow/mobile/uploadImage/putShareImageDowloadCnt")
    Observable<BaseBean> countPraviteWorksDownloaded(@QueryMap Map<String, Object> params);

    //提交评论点赞
    @GET("DrawShow/mobile/uploadImageComment/putShareImageLike")
    Observable<BaseBean> countSubmitReviewPraise(@QueryMap Map<String, Object> params);

    //教程评论点赞
    @GET("DrawShow/mobile/comment/commentLike")
    Observable<BaseBean> countTutorialReviewPraise(@QueryMap Map<String, Object> params);

    //统计用户行为（使用时长）
    @GET("DrawShow/appUseLog/putUsePageLog")
    Observable<BaseBean> statisticsUserBehavior(@QueryMap Map<String, Object> params);

    //用户充值成功后对应特权的下放
    @GET("DrawShow/mobile/custInfo/putVipUserPrivilege")
    Observable<BaseBean> putVipUserPrivilege(@Query("custId") int custId,
                                             @Query("dataId") int dataId);

    //删除VIP用户特权
    @GET("DrawShow/mobile/custInfo/deleteVipUserPrivilege")
    Observable<BaseBean> deleteVipUserPrivilege(@Query("custId") int custId);

}
