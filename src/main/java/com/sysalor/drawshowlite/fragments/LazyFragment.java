/*
 * Splits fragment setup in two: getLayout supplies the view during onCreateView, and lazyInit
 * receives that same view in onViewCreated.
 */
package com.sysalor.drawshowlite.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 子类提供布局并在视图创建后完成初始化
 */
public abstract class LazyFragment extends BaseFragment {

    /**
     * Called from onCreateView; the returned view is later passed to lazyInit.
     */
    protected abstract View getLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * Runs after onCreateView has returned, so getView() already gives the view passed here;
     * savedInstanceState is the same bundle both steps received.
     */
    public abstract void lazyInit(View view, Bundle savedInstanceState);

    private Context mContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = getLayout(inflater, container, savedInstanceState);
        mContext = getActivity();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        lazyInit(view, savedInstanceState);
    }
}
