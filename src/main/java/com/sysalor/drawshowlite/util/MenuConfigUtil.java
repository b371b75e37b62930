/*
 * Builds menu descriptions for the app: a cached, language-aware menu configuration and five fixed
 * personal-centre entries. initMenuConfig fills the cache key "menuJson" from the server response
 * or from bundled asset files. getMenusConfigBean later reads that key, parses it and keeps the
 * result in a static field. When the key is empty it falls back to the asset "menu_<lang>.json"
 * and then "menu_default.json". setPersonCenterMenusBean collects the beans made by the get*
 * builders as children of one parent bean. The builders read their labels through the App
 * singleton, so App must be set up before any of them runs.
 */
package com.sysalor.drawshowlite.util;

import android.text.TextUtils;

import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.bean.MenusConfigBean;
import com.sysalor.drawshowlite.manager.cache.CacheManager;
import com.sysalor.drawshowlite.manager.request.RetrofitManager;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

public class MenuConfigUtil {
    //缓存menu
    private static MenusConfigBean sMenusConfigBean;

    /**
     * 获取参赛作品
     *
     * @param type//我的作品还是他人主页
     * @return
     */
    public static MenusConfigBean.MenusBean getCollectSubmit(int type, int custId) {
        // Entry for collected submissions: type=1 in the query selects them, and style "5" and
        // folder "2" are the same as in getSubmit. Its name is the same label for every type.
        MenusConfigBean.MenusBean menusBean = new MenusConfigBean.MenusBean();

        menusBean.setNewUrl("/mobile/custCollect/getCollects?type=1");
        menusBean.setList(false);
        menusBean.setStyleType("5");
        menusBean.setIsFolder("2");
        // Only type 2 (another user's page) carries custId here; for other types this branch
        // leaves otherCustId unset.
        if (type == 2) {
            menusBean.setOtherCustId(custId);
        }

        menusBean.setOtherCustId(custId);

        menusBean.setName(App.getInstance().getString(R.string.collect_submit));

        return menusBean;
    }

    /**
     * 获取收藏教程
     *
     * @param type//我的作品还是他人主页
     * @return
     */
    public static MenusConfigBean.MenusBean getCollectTutorials(int type, int custId) {
        MenusConfigBean.MenusBean menusBean = new MenusConfigBean.MenusBean();
        // Same endpoint as getCollectSubmit, but type=0 in the query and folder "0" select
        // collected tutorials.
        menusBean.setNewUrl("/mobile/custCollect/getCollects?type=0");
        menusBean.setList(false);
        menusBean.setStyleType("5");
        menusBean.setIsFolder("0");
        if (type == 2) {
            menusBean.setOtherCustId(custId);
        }

        menusBean.setName(App.getInstance().getString(R.string.collect_tutorial));

        return menusBean;
    }

    /**
     * 获取我的粉丝
     *
     * @param type//我的作品还是他人主页
     * @return
     */
    public static MenusConfigBean.MenusBean getFollow(int type, int custId) {
        MenusConfigBean.MenusBean menusBean = new MenusConfigBean.MenusBean();

        menusBean.setNewUrl("/mobile/custFriends/getFriends?type=1");
        menusBean.setList(false);
        menusBean.setStyleType("4");
        menusBean.setIsFolder("4");
        if (type == 2) {
            menusBean.setOtherCustId(custId);
        }
        // Type 1 gives the "my" label; any other value, not only 2, gives the "his" label.
        menusBean.setName(type == 1 ?
                App.getInstance().getString(R.string.my_fans) :
                App.getInstance().getString(R.string.his_fans));
        return menusBean;
    }

    /**
     * 获取组合MENU数据
     *
     * @return
     */
    public static MenusConfigBean getMenusConfigBean() {
        // Prefers the JSON cached by initMenuConfig. Before that request has finished, or when the
        // cache holds nothing, the language-specific asset and then the default asset are used.
        String menus = CacheManager.get(App.getInstance().mContext).getAsString("menuJson");
        if (TextUtils.isEmpty(menus)) {
            String lang = DeviceUtil.getLanguageCode();
            menus = FileUtil.readFromAssets(App.getInstance().mContext, "menu_" + lang + ".json");
            if (TextUtils.isEmpty(menus)) {
                menus = FileUtil.readFromAssets(App.getInstance().mContext, "menu_default.json");
            }
        }
        // Each call reparses and replaces the static copy, so a bean returned earlier is not
        // updated by later cache changes.
        sMenusConfigBean = GsonUtil.changeGsonToBean(menus, MenusConfigBean.class);

        return sMenusConfigBean;
    }

    /**
     * 获取我的频道
     *
     * @param type//我的作品还是他人主页
     * @return
     */
    public static MenusConfigBean.MenusBean getMyFriends(int type, int custId) {
        MenusConfigBean.MenusBean menusBean = new MenusConfigBean.MenusBean();

        // Differs from getFollow only in the type=0 query and in its pair of labels.
        menusBean.setNewUrl("/mobile/custFriends/getFriends?type=0");
        menusBean.setList(false);
        menusBean.setStyleType("4");
        menusBean.setIsFolder("4");
        if (type == 2) {
            menusBean.setOtherCustId(custId);
        }
        menusBean.setName(type == 1 ?
                App.getInstance().getString(R.string.my_concern) :
                App.getInstance().getString(R.string.his_concern));
        return menusBean;
    }

    /**
     * 获取作品
     *
     * @param type//我的作品还是他人主页
     * @return
     */
    public static MenusConfigBean.MenusBean getSubmit(int type, int custId) {
        MenusConfigBean.MenusBean menusBean = new MenusConfigBean.MenusBean();
        // The query always carries the logged-in user's id as mySelfId, even for type 2; the
        // viewed user is passed separately in otherCustId.
        menusBean.setNewUrl("/mobile/custInfo/getShareImage?&mySelfId=" + App.getInstance().getsUser().getCustId());
        menusBean.setStyleType("5");
        menusBean.setIsFolder("2");
        menusBean.setList(false);
        if (type == 2) {
            menusBean.setOtherCustId(custId);
        }
        menusBean.setName(type == 1 ?
                App.getInstance().getString(R.string.my_submit) :
                App.getInstance().getString(R.string.his_submit));

        return menusBean;

    }

    /**
     * 请求Menu数据
     */
    public static void initMenuConfig() {
        // Offline, the localized asset is cached right away. Online, the cache is written later on
        // the main thread when the request ends, so a getMenusConfigBean call in between falls
        // back to the assets.
        if (NetworkUtil.isConnect(App.getInstance().mContext)) {
            // The request is subscribed on a new thread, and the last observeOn decides that
            // onNext and onError run on the main thread. Its parameters are app type, language,
            // version code, a region flag from App.inChina, user id and device identifiers.
            RetrofitManager.getService()
                    .getMenu(App.APP_TYPE,
                            DeviceUtil.getLanguageCode(),
                            DeviceUtil.getVersionCode(),
                            App.inChina ? "zh" : "en",
                            App.getInstance().getsUser().getCustId(),
                            DeviceUtil.getAndroidId(App.getInstance().mContext),
                            DeviceUtil.getMac(),
                            DeviceUtil.getCountryCode(App.getInstance().mContext),
                            DeviceUtil.getIMEI(App.getInstance().mContext))
                    .subscribeOn(rx.schedulers.Schedulers.newThread())
                    .observeOn(rx.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<MenusConfigBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A request error caches the default asset.
                            String menus = FileUtil.readFromAssets(App.getInstance().mContext, "menu_default.json");
                            // Unlike the other fallbacks, this one skips the language-specific
                            // asset and stores the default asset directly.
                            CacheManager.get(App.getInstance().mContext).put("menuJson", menus);
                        }

                        @Override
                        public void onNext(MenusConfigBean menusConfigBeen) {
                            // "000" in the success field marks a usable response. It is
                            // re-serialised with Gson so getMenusConfigBean can parse it back into
                            // the same type.
                            if ("000".equals(menusConfigBeen.getSuccess())) {
                                String menus = GsonUtil.createGsonString(menusConfigBeen);
                                CacheManager.get(App.getInstance().mContext).put("menuJson", menus);
                            } else {
                                // Any other success code is handled like being offline.
                                String lang = DeviceUtil.getLanguageCode();
                                String menus = FileUtil.readFromAssets(App.getInstance().mContext, "menu_" + lang + ".json");
                                if (TextUtils.isEmpty(menus)) {
                                    menus = FileUtil.readFromAssets(App.getInstance().mContext, "menu_default.json");
                                }
                                CacheManager.get(App.getInstance().mContext).put("menuJson", menus);
                            }
                        }
                    });
        } else {
            String lang = DeviceUtil.getLanguageCode();
            String menus = FileUtil.readFromAssets(App.getInstance().mContext, "menu_" + lang + ".json");
            if (TextUtils.isEmpty(menus)) {
                menus = FileUtil.readFromAssets(App.getInstance().mContext, "menu_default.json");
            }
            CacheManager.get(App.getInstance().mContext).put("menuJson", menus);
        }
    }

    /**
     * 拼接个人中心的classify结构
     *
     * @param type
     * @return
     */
    public static MenusConfigBean.MenusBean setPersonCenterMenusBean(int type) {
        // Passes the logged-in user's id, so with type 2 the other-user id is the current user.
        return setPersonCenterMenusBean(type, App.getInstance().getsUser().getCustId());
    }

    /**
     * Children are added in a fixed order: channels, submissions, fans, collected submissions,
     * collected tutorials. Any code reading the children by position depends on this order.
     */
    public static MenusConfigBean.MenusBean setPersonCenterMenusBean(int type, int custId) {
        MenusConfigBean.MenusBean myBean = new MenusConfigBean.MenusBean();
        List<MenusConfigBean.MenusBean> list = new ArrayList<>();

        //我的频道
        MenusConfigBean.MenusBean myFriends = MenuConfigUtil.getMyFriends(type, custId);
        list.add(myFriends);

        //作品
        MenusConfigBean.MenusBean submit = MenuConfigUtil.getSubmit(type, custId);
        list.add(submit);

        //粉丝
        MenusConfigBean.MenusBean follow = MenuConfigUtil.getFollow(type, custId);
        list.add(follow);
        //收藏提交
        MenusConfigBean.MenusBean collectSubmit = MenuConfigUtil.getCollectSubmit(type, custId);
        list.add(collectSubmit);
        //收藏教程
        MenusConfigBean.MenusBean collectTutorials = MenuConfigUtil.getCollectTutorials(type, custId);
        list.add(collectTutorials);

        myBean.setChildrenMenus(list);
        return myBean;
    }
}
