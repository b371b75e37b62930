/*
 * Builds download, image, avatar and menu-page addresses by joining App base URLs with lesson ids
 * or paths, then passes each through urlEncode. A fixed list of built-in lesson ids makes the
 * snapshot and thumbnail getters point at local storage under IOHelper's root path instead of the
 * server. Two spliceUrl overloads build the paged menu query, the find variant adding one extra
 * parameter. urlEncode reparses a full URL so illegal characters such as spaces are
 * percent-quoted, and hands back anything it cannot parse unchanged.
 */
package com.sysalor.drawshowlite.util;

import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.bean.MenusConfigBean;
import com.sysalor.drawshowlite.io.IOHelper;

import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * url拼接工具类
 */
public class UrlUtil {

    /**
     * Matched by exact string equality through contains, so an id differing only in case or
     * spacing is treated as a server lesson.
     */
    private static List<String> built_in_tutorials_name = new ArrayList<String>();
    /**
     * 内置的预设教程名称
     */
    static {
        built_in_tutorials_name.add("MikuYe_20160621183932");
        built_in_tutorials_name.add("BlueWhale_20160726180451");
        built_in_tutorials_name.add("xiuqiu 01_20160511 13058");
        built_in_tutorials_name.add("car30_20160727184638");
        built_in_tutorials_name.add("animal-44_20160728185248");
        built_in_tutorials_name.add("Shark_20160726180451");
        built_in_tutorials_name.add("Catbanben");
    }

    /**
     * 获取下载地址
     * @param lessonId 教程lessonId
     * @return
     */
    public static String getDownloadServerUrl(String lessonId, boolean isCnt) {
        // Both branches end in lessonId plus ".zip"; isCnt only picks the base URL and the
        // directory in front of it.
        if (isCnt) {
            return UrlUtil.urlEncode(App.BASE_URL + "DrawShow/downloadCnt/" + lessonId + ".zip");
        } else {
            return UrlUtil.urlEncode(App.BASE_SOURCE_URL + "teacher/lessons/" + lessonId + ".zip");
        }
    }

    /**
     * 作品图片网址
     * @param lessonId
     * @return
     */
    public static String getImageUrlSubmit(String lessonId) {
        String url = App.BASE_SOURCE_URL + "/teacher/" + lessonId;
        xLog.d("作品图片", url);
        return UrlUtil.urlEncode(url);
    }

    /**
     * 教程截图网址
     * @param lessonId
     * @return
     */
    public static String getImageUrlTutorialSnapShot(String lessonId) {
        // The local path goes through urlEncode too; if the root path carries no scheme, new URL
        // fails there and the path comes back exactly as built.
        if (built_in_tutorials_name.contains(lessonId)) {
            // 内置预设教程使用本地路径
            String url = IOHelper.getRootPath() + "teacher/lessons/" + lessonId + "/snapshot.fpng";
            xLog.d("教程图片", url);
            return UrlUtil.urlEncode(url);
        }
        String url = App.BASE_SOURCE_URL + "teacher/lessons/" + lessonId + "/snapshot.fpng";
        xLog.d("教程图片", url);
        return UrlUtil.urlEncode(url);
    }

    /**
     * 教程排行图片网址
     * @param lessonId
     * @return
     */
    public static String getImageUrlTutorialSort(String lessonId) {
        // The id is appended straight to the base, so callers pass a path relative to it rather
        // than a bare lesson id.
        String url = App.BASE_SOURCE_URL + lessonId;
        xLog.d("教程图片", url);
        return UrlUtil.urlEncode(url);
    }

    /**
     * 教程缩略图网址
     * @param lessonId
     * @return
     */
    public static String getImageUrlTutorialThubmail(String lessonId) {
        if (built_in_tutorials_name.contains(lessonId)) {
            //内置预设教程使用本地路径
            String url = IOHelper.getRootPath() + "teacher/lessons/" + lessonId + "/thumbnail.fpng";
            xLog.d("教程缩略图", url);
            return UrlUtil.urlEncode(url);
        }
        String url = App.BASE_SOURCE_URL + "teacher/lessons/" + lessonId + "/thumbnail.fpng";
        xLog.d("教程缩略图", url);
        return UrlUtil.urlEncode(url);
    }

    /**
     * 获取用户头像地址
     * @param imagePath 头像地址
     * @param type 头像的类型
     * @return
     */
    public static String getProfilePhotoUrl(String imagePath, String type) {
        String urlEncode = "";
        // The type is compared from the literal side, so a null type falls through to the
        // userimages branch with no exception.
        if ("login".equals(type)) {
            urlEncode = UrlUtil.urlEncode(App.BASE_SOURCE_URL + imagePath);
        } else if ("work_headicon".equals(type)) {
            urlEncode = UrlUtil.urlEncode(App.BASE_SOURCE_URL + "teacher/" + imagePath);
        } else {
            xLog.d("头像:", UrlUtil.getUserImage(imagePath));
            urlEncode = UrlUtil.getUserImage(imagePath);
        }
        return urlEncode;
    }

    /**
     * 获取用户图像更改后服务器存放地址
     * @param imagePath
     * @return
     */
    public static String getUserImage(String imagePath) {
        String url = App.BASE_SOURCE_URL + "/teacher/userimages/" + imagePath;
        xLog.d("用户头像", url);
        return UrlUtil.urlEncode(url);
    }

    /**
     * 判断是否为内置预设教程
     * @param lessonId
     * @return
     */
    public static boolean has(String lessonId) {
        // Same exact-match test the snapshot and thumbnail getters use to choose a local path.
        return built_in_tutorials_name.contains(lessonId);
    }


    /**
     * 拼接主页目录
     * @param menusBean
     * @param pageNo
     * @param pageSize
     * @return
     */
    public static String spliceUrl(MenusConfigBean.MenusBean menusBean, int pageNo, int pageSize) {
        // An otherCustId of 0 means the menu has none, so the logged-in user's id is used; for
        // example 0 with user id 42 gives custId=42.
        int custId = menusBean.getOtherCustId() == 0 ?
                App.getInstance().getsUser().getCustId() :
                menusBean.getOtherCustId();
        // The result starts with "DrawShow" and has no scheme, so urlEncode's new URL call fails
        // and the string is returned as built, without quoting.
        String url = "DrawShow" + menusBean.getNewUrl()
                + "&appType="
                + App.APP_TYPE
                + "&isFolder="
                + menusBean.getIsFolder()
                + "&menuId="
                + menusBean.getId()
                + "&custId="
                + custId
                + "&pageNo="
                + pageNo
                + "&pageSize="
                + pageSize;
        return UrlUtil.urlEncode(url);
    }

    /**
     * 拼接发现目录
     * @param menusBean
     * @param pageNo
     * @param pageSize
     * @param isFind
     * @return
     */
    public static String spliceUrl(MenusConfigBean.MenusBean menusBean, int pageNo, int pageSize
            , boolean isFind) {
        // The only difference from the three-argument overload is the trailing "&random=1"; false
        // delegates to it.
        if (isFind) {
            int custId = menusBean.getOtherCustId() == 0 ?
                    App.getInstance().getsUser().getCustId() :
                    menusBean.getOtherCustId();
            String url = "DrawShow" + menusBean.getNewUrl()
                    + "&appType="
                    + App.APP_TYPE
                    + "&isFolder="
                    + menusBean.getIsFolder()
                    + "&menuId="
                    + menusBean.getId()
                    + "&custId="
                    + custId
                    + "&pageNo="
                    + pageNo
                    + "&pageSize="
                    + pageSize
                    + "&random=1";
            return UrlUtil.urlEncode(url);
        } else {
            return spliceUrl(menusBean, pageNo, pageSize);
        }
    }

    /**
     * 编码 Url 中文乱码
     * @param url
     * @return
     */
    public static String urlEncode(String url) {
        try {
            URL uri = new URL(url);
            URI myUri =
                    new URI(uri.getProtocol(), uri.getUserInfo(), uri.getHost(), uri.getPort(),
                            uri.getPath(), uri.getQuery(), uri.getRef());
            url = myUri.toString();
        } catch (Exception e) {
        }
        return url;
    }
}
