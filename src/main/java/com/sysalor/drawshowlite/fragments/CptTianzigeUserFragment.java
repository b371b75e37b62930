package com.sysalor.drawshowlite.fragments;

/**
 * 田字格（用户）
 */
public class CptTianzigeUserFragment extends BaseCptFragment {
}
