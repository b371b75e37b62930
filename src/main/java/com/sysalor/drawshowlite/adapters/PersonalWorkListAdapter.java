/*
 * Binds one work entry per row: its name, thumbnail, and download and like counters. The "new"
 * badge and the ad flag are hidden and the download block is shown on every call, since holders
 * are reused.
 */
package com.sysalor.drawshowlite.adapters;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.bean.SubmitBean;
import com.sysalor.drawshowlite.util.ImageLoader;
import com.sysalor.drawshowlite.util.UrlUtil;

import java.util.List;

/**
 * 个人作品列表适配器
 */
public class PersonalWorkListAdapter extends BaseQuickAdapter<SubmitBean.ListBean,BaseViewHolder> {

    public PersonalWorkListAdapter(int layoutResId, List<SubmitBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SubmitBean.ListBean bean) {
        holder.setText(R.id.textview_item_name, bean.getName());

        //加载图片
        String imgUrl = TextUtils.isEmpty(bean.getMinFileName()) ? bean.getFileName() : bean.getMinFileName();
        // The smaller file name is used when present. An empty or null one falls back to the full
        // file name before UrlUtil turns it into an address.
        ImageLoader.loadImage(holder.getView(R.id.square_item_icon),
                UrlUtil.getImageUrlSubmit(imgUrl));

        holder.setVisible(R.id.imgview_new, false);
        holder.setImageResource(R.id.imageview_like, R.mipmap.icon_praise);
        holder.setImageResource(R.id.imageview_like, R.mipmap.icon_praise1);
        holder.setVisible(R.id.linearlayout_download, true);

        // Appending an empty string turns the numeric counts into text.
        holder.setText(R.id.textview_download_cnt, bean.getDownloadCnt() + "");
        holder.setText(R.id.textview_like_cnt, bean.getLikeCnt() + "");
        //非广告-隐藏广告标识
        holder.getView(R.id.img_ad_flag).setVisibility(View.GONE);
    }
}
