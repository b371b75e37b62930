/*
 * Binds tutorial categories into a grid, each cell showing a thumbnail image and the category
 * name.
 */
package com.sysalor.drawshowlite.adapters;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.bean.TutorialsSortBean;
import com.sysalor.drawshowlite.util.DensityUtil;
import com.sysalor.drawshowlite.util.ImageLoader;
import com.sysalor.drawshowlite.util.UrlUtil;

import java.util.List;

public class CptStaggedTutorialSortAdapter extends BaseQuickAdapter<TutorialsSortBean.ListBean, BaseViewHolder> {

    public CptStaggedTutorialSortAdapter(int layoutResId, List<TutorialsSortBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, TutorialsSortBean.ListBean item) {

        ImageView imageView = viewHolder.getView(R.id.ImageView);
        // The item's height is a dp value converted to pixels, so each cell takes its own height
        // before the thumbnail loads.
        imageView.getLayoutParams().height = DensityUtil.dip2px(mContext, item.getHeight());
        // The category thumbnail goes through the same URL builder used for community submissions.
        ImageLoader.loadImage(imageView,UrlUtil.getImageUrlSubmit(item.getThumnailPath()));
        viewHolder.setText(R.id.tvSortName, item.getName());

    }

}
