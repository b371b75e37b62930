/*
 * Shows a small image carousel for a menu. It requests page 1 with six items, writes each non-null
 * response to a cache file, and reads that file back when the response is null. The images go into
 * a Banner. Each tap is routed by the item's type to a list screen, a single-picture screen or a
 * URL. The outcome goes to loadComplete as "000" or "001".
 */
package com.sysalor.drawshowlite.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.activity.ListActivity;
import com.sysalor.drawshowlite.activity.SinglePictureActivity;
import com.sysalor.drawshowlite.base.BaseActivity;
import com.sysalor.drawshowlite.bean.BannerBean;
import com.sysalor.drawshowlite.bean.MenusConfigBean;
import com.sysalor.drawshowlite.glide.GlideImageLoader;
import com.sysalor.drawshowlite.io.IOHelper;
import com.sysalor.drawshowlite.manager.request.RetrofitManager;
import com.sysalor.drawshowlite.util.CheckNullUtil;
import com.sysalor.drawshowlite.util.FileUtil;
import com.sysalor.drawshowlite.util.GsonUtil;
import com.sysalor.drawshowlite.util.Md5Util;
import com.sysalor.drawshowlite.util.RxUtil;
import com.sysalor.drawshowlite.util.UrlUtil;
import com.sysalor.drawshowlite.util.xLog;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;

/**
 * 小图片轮播器
 */
public class CptSmallBannerFragment extends BaseCptFragment {
    /**
     * urlList holds the items' image URLs and mBannerBean the items. Click positions index into
     * mBannerBean.
     */
    private List<String> urlList = new ArrayList<>();
    private List<BannerBean.ListBean> mBannerBean = new ArrayList<>();

    private Banner mBanner;
    /**
     * Read from the "menusBean" argument in onCreateView, before onViewCreated builds the request
     * URL from it.
     */
    private MenusConfigBean.MenusBean mMenusBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments must hold a serializable "menusBean", because the request cannot be built
        // without it.
        Bundle args = getArguments();
        mMenusBean = (MenusConfigBean.MenusBean) args.getSerializable("menusBean");
        View view = inflater.inflate(R.layout.cpt_small_banner, container, false);
        mBanner = view.findViewById(R.id.banner);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanbceState) {

        // Always asks for page 1 with 6 items; this fragment has no paging.
        final String url = UrlUtil.spliceUrl(mMenusBean, 1, 6);
        RxUtil.rx(this, RetrofitManager
                .getService()
                .getBanner(url)
                .doOnNext(new Action1<BannerBean>() {
                    // doOnNext runs before the subscriber's onNext, so a fresh response is written
                    // to the cache before it is shown.
                    @Override
                    public void call(BannerBean bannerBean) {
                        // 缓存接口返回的数据，供无数据时读取
                        if (bannerBean != null) {
                            // The cache file is named from the MD5 of the request URL with a
                            // leading dot, the same name onNext reads below, so each menu URL has
                            // its own file.
                            String md5Name = Md5Util.encoder(url);
                            FileUtil.writeFile(IOHelper.getCacheForlder() + "." + md5Name, GsonUtil.createGsonString(bannerBean));
                        }
                    }
                }), new Subscriber<BannerBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadComplete("001");
            }

            @Override
            public void onNext(BannerBean bannerBean) {
                // A null response makes the code fall back to the copy written by an earlier
                // successful request for the same URL.
                if (bannerBean == null) {
                    String md5Name = Md5Util.encoder(url);
                    bannerBean = GsonUtil.changeGsonToBean(FileUtil.readFile(IOHelper.getCacheForlder() + "." + md5Name), BannerBean.class);
                }
                // Failure is reported only when both the network and the cache gave nothing.
                if (bannerBean == null) {
                    loadComplete("001");
                } else {
                    // With an empty list, urlList keeps what it held and the banner is still
                    // started and reported as loaded.
                    if (!CheckNullUtil.isListNullOrEmpty(bannerBean.getList())) {
                        mBannerBean.addAll(bannerBean.getList());
                        // urlList is rebuilt from this response, one image URL per item in the
                        // same order.
                        urlList.clear();
                        for (BannerBean.ListBean item : bannerBean.getList())
                            urlList.add(UrlUtil.getImageUrlSubmit(item.getFileName()));
                    }

                    // The banner uses a circle indicator on the right, a 5000 delay between pages,
                    // the default transition and Glide to load the images.
                    mBanner.setImages(urlList)
                            .setBannerStyle(BannerConfig.CIRCLE_INDICATOR)
                            .setIndicatorGravity(BannerConfig.RIGHT)
                            .setDelayTime(5000)
                            .setBannerAnimation(Transformer.Default)
                            .setImageLoader(new GlideImageLoader())
                            .setOnBannerListener(new OnBannerListener() {
                                @Override
                                public void OnBannerClick(int position) {
                                    // An item with an empty type ignores taps.
                                    if (!TextUtils.isEmpty(mBannerBean.get(position).getType())) {
                                        switch (mBannerBean.get(position).getType()) {
                                            // Type "1" opens a ListActivity for the item's menu.
                                            // It forces that menu into list mode first, so the
                                            // target shows the full paged list. The host must be a
                                            // BaseActivity for the pageName cast.
                                            case "1":
                                                Intent intent = new Intent(getContext(), ListActivity.class);
                                                MenusConfigBean.MenusBean menu = mBannerBean.get(position).getMenu();
                                                menu.setList(true);
                                                intent.putExtra("menusBean", menu);
                                                intent.putExtra("prePageName", ((BaseActivity) getActivity()).pageName);
                                                startActivity(intent);
                                                break;
                                            // Type "2" passes the whole item to
                                            // SinglePictureActivity as "pictureBean".
                                            case "2":
                                                intent = new Intent(getContext(), SinglePictureActivity.class);
                                                intent.putExtra("pictureBean", mBannerBean.get(position));
                                                intent.putExtra("prePageName", ((BaseActivity) getActivity()).pageName);
                                                startActivity(intent);
                                                break;
                                            // Type "0" logs the item's link and opens it through
                                            // the host activity.
                                            case "0":
                                                xLog.e("url", "url:" + mBannerBean.get(position).getHttp());
                                                ((BaseActivity) getActivity()).openUrl(mBannerBean.get(position).getHttp());
                                                break;
                                            // Any other type is only logged with its position.
                                            default:
                                                xLog.e("default", "" + position);
                                                break;
                                        }
                                    }
                                }
                            })
                            .start();
                    // Success is reported after the banner has started.
                    loadComplete("000");
                }
            }
        });
    }
}
