/*
 * Robolectric tests of non-screen helpers: mail and password checks, download and list URL
 * building from App's base URLs and the signed-in user, and the menu that MenuConfigUtil reads
 * from the cache or the bundled asset.
 */
package com.sysalor.drawshowlite;

import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.bean.MenusConfigBean;
import com.sysalor.drawshowlite.bean.User;
import com.sysalor.drawshowlite.manager.cache.CacheManager;
import com.sysalor.drawshowlite.util.MenuConfigUtil;
import com.sysalor.drawshowlite.util.StringUtil;
import com.sysalor.drawshowlite.util.UrlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Rules of the non-screen code that the jobs rest on: input checks, server URLs, the menu fallback.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void mailAndPasswordChecks() {
        // A plus sign and dot in the local part and a two-level domain pass; a domain without a
        // dot fails, and null returns false instead of throwing.
        assertTrue(StringUtil.isValidMail("ann+art.lee@example.co.uk"));
        assertFalse(StringUtil.isValidMail("ann@example"));
        assertFalse(StringUtil.isValidMail(null));
        // Letters with digits pass; letters only, four characters, or an inner space fail.
        assertTrue(StringUtil.isValidPassword("abc123"));
        assertFalse(StringUtil.isValidPassword("abcdef"));
        assertFalse(StringUtil.isValidPassword("ab12"));
        assertFalse(StringUtil.isValidPassword("abc 123"));
    }

    @Test
    public void lessonAndListUrls() {
        App.BASE_URL = App.BASE_SOURCE_URL = "http://127.0.0.1:8090/";
        assertEquals("http://127.0.0.1:8090/DrawShow/downloadCnt/7.zip", UrlUtil.getDownloadServerUrl("7", true));
        // Spaces in a lesson name become %20 in the URL.
        assertEquals("http://127.0.0.1:8090/teacher/lessons/xiuqiu%2001_20160511%2013058.zip",
                UrlUtil.getDownloadServerUrl("xiuqiu 01_20160511 13058", false));
        assertTrue(UrlUtil.has("Catbanben"));
        assertFalse(UrlUtil.has("Cat"));

        User user = new User();
        user.setCustId(42);
        App.getInstance().setsUser(user);
        MenusConfigBean.MenusBean menu = new MenusConfigBean.MenusBean();
        menu.setNewUrl("/mobile/tutorial/getTutorials?type=1");
        // custId comes from the signed-in user 42, followed by the paging values.
        assertTrue(UrlUtil.spliceUrl(menu, 2, 12).endsWith("&custId=42&pageNo=2&pageSize=12"));
        menu.setOtherCustId(7);
        // otherCustId replaces the user's id, and the extra flag appends random=1.
        assertTrue(UrlUtil.spliceUrl(menu, 1, 12, true).endsWith("&custId=7&pageNo=1&pageSize=12&random=1"));
    }

    @Test
    public void menuFallsBackToTheAssetUntilTheServerMenuIsCached() {
        MenusConfigBean offline = MenuConfigUtil.getMenusConfigBean();
        assertFalse(offline.getMenus().isEmpty());
        // Once menu JSON is cached under menuJson, it wins over the asset even when its list is
        // empty.
        CacheManager.get(App.getInstance().mContext).put("menuJson", "{\"success\":\"000\",\"menus\":[]}");
        assertTrue(MenuConfigUtil.getMenusConfigBean().getMenus().isEmpty());
    }
}
