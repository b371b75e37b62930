package com.sysalor.drawshowlite.fragments;

/**
 * 瀑布流（用户）
 */
public class CptStaggeredListUserFragment extends BaseCptFragment {
}
