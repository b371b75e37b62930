/*
 * Shows up to four categories of a menu block in a two-column grid with nested scrolling off. It
 * loads page 1 once when the view is created and has no paging or refresh. Like the works grid, it
 * writes non-empty responses to a cache file named from the MD5 of the URL. It reads that file
 * back when a response is null. Each usable response builds the header and a fresh adapter with a
 * scale-in animation. A tap on a category opens that category's list.
 */
package com.sysalor.drawshowlite.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.adapters.CptTianZiGeAdapter;
import com.sysalor.drawshowlite.api.ApiService;
import com.sysalor.drawshowlite.bean.TutorialsSortBean;
import com.sysalor.drawshowlite.io.IOHelper;
import com.sysalor.drawshowlite.manager.dslayout.DsGridLayoutManager;
import com.sysalor.drawshowlite.manager.request.RetrofitManager;
import com.sysalor.drawshowlite.util.CheckNullUtil;
import com.sysalor.drawshowlite.util.FileUtil;
import com.sysalor.drawshowlite.util.GsonUtil;
import com.sysalor.drawshowlite.util.Md5Util;
import com.sysalor.drawshowlite.util.RxUtil;
import com.sysalor.drawshowlite.util.UrlUtil;

import rx.functions.Action1;
import rx.Subscriber;

/**
 * 田字格（栏目）
 */
public class CptTianzigeToturialSortFragment extends BaseCptFragment {
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter mAdapter;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cpt_frag_recylerview, container, false);
        mRecyclerView = rootView.findViewById(R.id.RecyclerView);
        DsGridLayoutManager mLayoutManager = new DsGridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int i) {
                // Child clicks keep the default handling. Only plain row taps are acted on.
                super.onItemChildClick(adapter, view, i);
            }

            @Override
            public void onSimpleItemClick(final BaseQuickAdapter adapter, final View view, final int i) {
                // The cast relies on the adapter being built from a TutorialsSortBean list in
                // onNext.
                TutorialsSortBean.ListBean bean = (TutorialsSortBean.ListBean) adapter.getItem(i);
                jumpToTutorialList(bean);
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        // The page is fixed at 1 and the count at 4. This URL is also the cache key.
        final String url = UrlUtil.spliceUrl(mMenusBean, 1, 4);
        ApiService apiService = RetrofitManager.getService();

        RxUtil.rx(this, apiService.getTutorialsSort(url)
                        .doOnNext(new Action1<TutorialsSortBean>() {
                            @Override
                            public void call(TutorialsSortBean o) {
                                // 有数据时写入本地缓存
                                if (o != null && !CheckNullUtil.isListNullOrEmpty(o.getList())) {
                                    String name = Md5Util.encoder(url);
                                    FileUtil.writeFile(IOHelper.getCacheForlder() + "." + name, GsonUtil.createGsonString(o));
                                }
                            }
                        }),
                new Subscriber<TutorialsSortBean>() {
                    @Override
                    public void onCompleted() {
                        loadComplete("000");
                    }

                    @Override
                    public void onError(final Throwable e) {
                        // Only "001" is reported. This fragment has no load-more state to reset.
                        loadComplete("001");
                    }

                    @Override
                    public void onNext(final TutorialsSortBean bean) {
                        TutorialsSortBean mBean;
                        if (bean == null) {
                            // A null response falls back to the cached copy written by an earlier
                            // successful load of the same URL.
                            mBean = GsonUtil.changeGsonToBean(FileUtil.readFile(IOHelper.getCacheForlder() + "." + Md5Util.encoder(url)), TutorialsSortBean.class);
                        } else {
                            mBean = bean;
                        }
                        if (mBean == null) {
                            loadComplete("001");
                        } else {
                            // An empty list reports "001" and keeps whatever adapter is already
                            // showing.
                            if (CheckNullUtil.isListNullOrEmpty(mBean.getList())) {
                                loadComplete("001");
                                return;
                            }
                            // Unlike the works grid, the header is built on every successful load.
                            initHead(rootView);
                            mAdapter = new CptTianZiGeAdapter(R.layout.cpt_rv_item_tianzige, mBean.getList());
                            mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
                            mRecyclerView.setAdapter(mAdapter);
                            loadComplete("000");
                        }
                    }
                });
    }
}
