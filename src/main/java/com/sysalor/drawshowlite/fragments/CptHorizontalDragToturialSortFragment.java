/*
 * Shows a horizontally scrolling list of tutorial categories for the menu in mMenusBean, and
 * tapping one opens the tutorial list for that category. onViewCreated calls load, which requests
 * the url built from mMenusBean and writes each non-null response to a cache file named after the
 * url's MD5. When the response is null, load uses that cached copy instead. On a non-empty list it
 * hides the head view and shows the items, and loadComplete receives "000". On error, on no data
 * or on an empty list, loadComplete receives "001".
 */
package com.sysalor.drawshowlite.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.adapters.CptHorizontalDragAdapter;
import com.sysalor.drawshowlite.api.ApiService;
import com.sysalor.drawshowlite.bean.TutorialsSortBean;
import com.sysalor.drawshowlite.io.IOHelper;
import com.sysalor.drawshowlite.manager.dslayout.DsLinearLayoutManager;
import com.sysalor.drawshowlite.manager.request.RetrofitManager;
import com.sysalor.drawshowlite.util.CheckNullUtil;
import com.sysalor.drawshowlite.util.FileUtil;
import com.sysalor.drawshowlite.util.GsonUtil;
import com.sysalor.drawshowlite.util.Md5Util;
import com.sysalor.drawshowlite.util.RxUtil;
import com.sysalor.drawshowlite.util.UrlUtil;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class CptHorizontalDragToturialSortFragment extends BaseCptFragment {

    private BaseQuickAdapter mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Kept so the response callback can pass it to hideHeadView.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.cpt_frag_recylerview, container, false);
        mRecyclerView = rootView.findViewById(R.id.RecyclerView);
        DsLinearLayoutManager layoutManager = new DsLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast holds because the items are the TutorialsSortBean list set in onNext,
                // even though the same adapter class also serves tutorial lists.
                TutorialsSortBean.ListBean item = (TutorialsSortBean.ListBean) adapter.getItem(position);
                jumpToTutorialList(item);
            }


            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only delegates, so clicks on child views keep the listener's default behaviour.
                super.onItemChildClick(adapter, view, position);
            }
        });
        // Starts with no data until a response or the cache fills it.
        mAdapter = new CptHorizontalDragAdapter(R.layout.cpt_rv_item_horizontal_drag, null);
        mAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mRecyclerView.setAdapter(mAdapter);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        load();
    }


    public void load() {
        ApiService apiService = RetrofitManager.getService();

        // Final so both callbacks can use it; its MD5 names the cache file.
        final String url = UrlUtil.spliceUrl(mMenusBean, 1, 12);

        // cache every received response under the md5 of its url
        Observable<TutorialsSortBean> observable = apiService.getTutorialsSort(url).doOnNext(new Action1<TutorialsSortBean>() {
            @Override
            public void call(TutorialsSortBean tutorialsSortBean) {
                // Skipping null responses keeps the last cached copy intact.
                if (tutorialsSortBean != null) {
                    String md5 = Md5Util.encoder(url);
                    FileUtil.writeFile(IOHelper.getCacheForlder() + "." + md5, GsonUtil.createGsonString(tutorialsSortBean));
                }
            }
        });
        RxUtil.rx(this, observable, new Subscriber<TutorialsSortBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // An error reports failure without reading the cache.
                if (mAdapter != null) {
                    mAdapter.loadMoreFail();
                }
                loadComplete("001");
            }

            @Override
            public void onNext(TutorialsSortBean tutorialsSortBean) {
                // Falls back to the copy cached for this url; a parse that gives null leads to the
                // failure branch below.
                if (tutorialsSortBean==null){
                    String md5Url= Md5Util.encoder(url);
                    String json=FileUtil.readFile(IOHelper.getCacheForlder() + "." + md5Url);
                    tutorialsSortBean=GsonUtil.changeGsonToBean(json,TutorialsSortBean.class);
                }

                if (tutorialsSortBean == null) {
                    loadComplete("001");
                } else {
                    // These items are shown as received, with no per-item init.
                    if (!CheckNullUtil.isListNullOrEmpty(tutorialsSortBean.getList())) {
                        // hideHeadView runs only when there are items; on failure the head view is
                        // left as it was.
                        hideHeadView(rootView);
                        mAdapter.setNewData(tutorialsSortBean.getList());
                        mAdapter.loadMoreComplete();
                        loadComplete("000");
                    } else {
                        loadComplete("001");
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Only delegates to the superclass; nothing is released here.
        super.onDestroyView();
    }
}
