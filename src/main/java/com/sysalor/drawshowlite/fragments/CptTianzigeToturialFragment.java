/*
 * Shows a menu block's works in a two-column grid with nested scrolling off, loading one page of
 * four items when the view is created. The request stream writes each non-empty response to a
 * cache file named from the MD5 of the request URL. When the response is null, onNext reads that
 * file instead. The adapter is built only once data arrives, so mAdapter stays null until the
 * first good response. A child tap toggles a favorite for a logged-in user, changing the icon
 * before the reply comes back. A plain tap opens the work's detail screen.
 */
package com.sysalor.drawshowlite.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.adapters.CptTianZiGeAdapter;
import com.sysalor.drawshowlite.api.ApiService;
import com.sysalor.drawshowlite.api.DsApi;
import com.sysalor.drawshowlite.api.SubscriberCallBack;
import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.bean.BaseBean;
import com.sysalor.drawshowlite.bean.TutorialsBean;
import com.sysalor.drawshowlite.io.IOHelper;
import com.sysalor.drawshowlite.manager.dslayout.DsGridLayoutManager;
import com.sysalor.drawshowlite.manager.request.RetrofitManager;
import com.sysalor.drawshowlite.util.CheckNullUtil;
import com.sysalor.drawshowlite.util.FileUtil;
import com.sysalor.drawshowlite.util.GsonUtil;
import com.sysalor.drawshowlite.util.Md5Util;
import com.sysalor.drawshowlite.util.RxUtil;
import com.sysalor.drawshowlite.util.ToastUtils;
import com.sysalor.drawshowlite.util.UrlUtil;
import com.sysalor.drawshowlite.view.NoCrashImageView;

import rx.functions.Action1;
import rx.Subscriber;

/**
 * 田字格（作品）
 */
public class CptTianzigeToturialFragment extends BaseCptFragment {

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
                // The row's favorite flag is not changed here. It flips only after the server
                // reports success in onNext below.
                final TutorialsBean.ListBean mBean = (TutorialsBean.ListBean) adapter.getItem(i);
                final NoCrashImageView iv_collect = view.findViewById(R.id.NIVPraisedOrFavorite);
                // A user who is not logged in gets the upload_text23 toast, and no request is
                // sent.
                if (App.getInstance().getsUser().isLogined()) {
                    // The icon shows the new state before the reply arrives. A favorited item
                    // shows favorite1 at once. Without a success the icon goes back to the flag.
                    iv_collect.setImageResource(mBean.isFavorited() ? R.mipmap.favorite1 : R.mipmap.favorite2);
                    DsApi.getInstance().favoriteTutorial(CptTianzigeToturialFragment.this,
                            mBean, new SubscriberCallBack<BaseBean>() {
                                @Override
                                public void onError(Throwable e) {
                                    // Any exception while putting the icon back is printed and
                                    // dropped, so this error callback does not throw.
                                    try {
                                        iv_collect.setImageResource(mBean.isFavorited() ? R.mipmap.favorite2 : R.mipmap.favorite1);
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }

                                @Override
                                public void onNext(BaseBean bean) {
                                    // "000" is taken as success. Any other code leaves the flag as
                                    // it was and restores the icon to match it.
                                    if (bean.getSuccess().equals("000")) {
                                        // Flipping the stored flag lets the toast and the next tap
                                        // see the new state.
                                        mBean.setFavorited(!mBean.isFavorited());
                                        ToastUtils.makeText(mBean.isFavorited() ? getString(R.string.collect_success) : getString(R.string.collect_cancel), Toast.LENGTH_SHORT).show();
                                    } else {
                                        iv_collect.setImageResource(mBean.isFavorited() ? R.mipmap.favorite2 : R.mipmap.favorite1);
                                    }
                                }
                            });
                } else {
                    ToastUtils.makeText(getString(R.string.upload_text23), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, final View view, final int i) {
                TutorialsBean.ListBean mBean = (TutorialsBean.ListBean) adapter.getItem(i);
                jumpToTutorialDetailActivity(mBean);
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        // The same URL string names the cache file on both write and read. Changing mPageNo or the
        // count of 4 therefore points at a different file.
        final String url = UrlUtil.spliceUrl(mMenusBean, mPageNo, 4);
        ApiService apiService = RetrofitManager.getService();
        RxUtil.rx(this, apiService.getTuorials(url)
                        .doOnNext(new Action1<TutorialsBean>() {
                            @Override
                            public void call(TutorialsBean o) {
                                // 有数据时写入本地缓存
                                if (o != null && !CheckNullUtil.isListNullOrEmpty(o.getList())) {
                                    // The file lives in IOHelper.getCacheForlder() under a dot
                                    // followed by the MD5 of the URL.
                                    String name = Md5Util.encoder(url);
                                    FileUtil.writeFile(IOHelper.getCacheForlder() + "." + name, GsonUtil.createGsonString(o));
                                }
                            }
                        }),
                new Subscriber<TutorialsBean>() {
                    @Override
                    public void onCompleted() {
                        loadComplete("000");
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (mAdapter != null) {
                            // mAdapter is still null if no response has built it yet, hence the
                            // check.
                            mAdapter.loadMoreFail();
                        }
                        loadComplete("001");
                    }

                    @Override
                    public void onNext(final TutorialsBean bean) {
                        TutorialsBean mBean;
                        // A null response falls back to the cached copy for this URL. If that also
                        // yields null, the load is reported with "001".
                        if (bean == null) {
                            mBean = GsonUtil.changeGsonToBean(FileUtil.readFile(IOHelper.getCacheForlder() + "." + Md5Util.encoder(url)), TutorialsBean.class);
                        } else {
                            mBean = bean;
                        }
                        if (mBean == null) {
                            loadComplete("001");
                        } else {
                            // An empty list reports "001" and returns before any header or adapter
                            // is set, so nothing changes on screen.
                            if (CheckNullUtil.isListNullOrEmpty(mBean.getList())) {
                                loadComplete("001");
                                return;
                            }
                            // The header is built only for the first page.
                            if (mPageNo == 1) {
                                initHead(rootView);
                            }
                            for (int i = 0; i < mBean.getList().size(); i++) {
                                // Each row is initialised with init() before the adapter sees it.
                                mBean.getList().get(i).init();
                            }
                            hideFollowButton(mBean);
                            // A new adapter is made for each response and replaces any earlier one
                            // on the RecyclerView.
                            mAdapter = new CptTianZiGeAdapter(R.layout.cpt_rv_item_tianzige, mBean.getList());
                            mRecyclerView.setAdapter(mAdapter);
                            loadComplete("000");
                        }
                    }
                });
    }

    /**
     * When the menu's orderId is not the empty string, this hides the follow button on every row
     * and shows the response's total through setItemCount. A null orderId also takes this path,
     * because "".equals(null) is false. An empty orderId leaves the rows and the count untouched.
     */
    public void hideFollowButton(TutorialsBean mBean) {
        if (!"".equals(mMenusBean.getOrderId())) {
            for (TutorialsBean.ListBean listBean : mBean.getList()) {
                listBean.setFollowIsVisable(false);
            }
            setItemCount(rootView, String.valueOf(mBean.getTotal()));
        }
    }
}
