/*
 * Turns a style and type pair into the matching block fragment, attaches the menu bean under
 * "menusBean", and falls back to CptErrorFragment for any pair it does not know.
 */
package com.sysalor.drawshowlite.fragments;

import android.os.Bundle;

import com.sysalor.drawshowlite.bean.MenusConfigBean;
import com.sysalor.drawshowlite.util.xLog;

public class FragmentFactory {

    /**
     * ids must hold at least two entries, or reading ids[1] throws ArrayIndexOutOfBoundsException.
     * For example, {6, 1} gives CptStaggeredListTutorialSortFragment, while {4, 4} gives
     * CptErrorFragment because style 4 has no type 4.
     */
    public static BaseCptFragment newInstance(final int[] ids, MenusConfigBean.MenusBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("menusBean", bean);
        // ids[0] 为样式，ids[1] 为类型
        BaseCptFragment fragment = null;
        int style = ids[0];
        int type = ids[1];
        xLog.d("样式", style + ":=" + type);
        // Styles 5 to 8 accept types 0, 1 and 4. Style 4 accepts only 0 and 1.
        if (style == 4) {
            if (type == 0) {
                fragment = new CptHorizontalDragToturialFragment();//水平-作品
            } else if (type == 1) {
                fragment = new CptHorizontalDragToturialSortFragment();//水平-栏目
            }
        } else if (style == 5) {
            if (type == 0) {
                fragment = new CptTianzigeToturialFragment();//田字格-作品
            } else if (type == 1) {
                fragment = new CptTianzigeToturialSortFragment();//田字格-栏目
            } else if (type == 4) {
                fragment = new CptTianzigeUserFragment();//田字格-用户
            }
        } else if (style == 6) {
            if (type == 0) {
                fragment = new CptStaggeredListTutorialFragment();//瀑布流-作品
            } else if (type == 1) {
                fragment = new CptStaggeredListTutorialSortFragment();//瀑布流-栏目
            } else if (type == 4) {
                fragment = new CptStaggeredListUserFragment();//瀑布流-用户
            }
        } else if (style == 7) {
            if (type == 0) {
                fragment = new CptRankingListTutorialFragment();//排行榜-作品
            } else if (type == 1) {
                fragment = new CptRankingListTutorialSortFragment();//排行榜-栏目
            } else if (type == 4) {
                fragment = new CptRankingListUserFragment();//排行榜-用户
            }
        } else if (style == 8) {
            if (type == 0) {
                fragment = new CptNomalListTutorialFragment();//普通列表-作品
            } else if (type == 1) {
                fragment = new CptNomalListTutorialSortFragment();//普通列表-栏目
            } else if (type == 4) {
                fragment = new CptNomalListUserFragment();//普通列表-用户
            }
        } else if (style == 9) {
            // Style 9 accepts only type 7. Every other type falls through to the error fragment.
            if (type == 7) {
                fragment = new CptSmallBannerFragment();//小广告
            }
        }
        // An unknown style, or a known style with an unknown type, leaves fragment null and gets
        // the error fragment.
        if (fragment == null) {
            fragment = new CptErrorFragment();
        }
        // Every result gets the bundle, including the error fragment, so each one can read
        // "menusBean" from its arguments.
        fragment.setArguments(bundle);
        return fragment;
    }
}
