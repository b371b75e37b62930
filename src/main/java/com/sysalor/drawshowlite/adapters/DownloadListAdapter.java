/*
 * Binds downloaded tutorials into a list: the name, a snapshot image loaded from local storage, a
 * "new" badge, like and download counts, an ad flag and a delete mark that follows each item's own
 * flag.
 */
package com.sysalor.drawshowlite.adapters;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.bean.TutorialsBean;
import com.sysalor.drawshowlite.util.ImageLoader;
import com.sysalor.drawshowlite.util.xLog;

import java.util.List;

public class DownloadListAdapter extends BaseQuickAdapter<TutorialsBean.ListBean, BaseViewHolder> {

    public DownloadListAdapter(int layoutResId, List<TutorialsBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, TutorialsBean.ListBean item) {

        viewHolder.setText(R.id.textview_item_name, item.getName());

        xLog.s("url", item.getFileName());
        xLog.s("url", item.getThumbnailPath());
        xLog.s("url", item.getSnapshotPath());
        ImageLoader.loadImage(viewHolder.getView(R.id.square_item_icon),"file://" + item.getSnapshotPath());

        viewHolder.setVisible(R.id.imgview_new, item.getIsNew() == 1);

        viewHolder.setImageResource(R.id.imageview_like, R.mipmap.icon_praise1);
        viewHolder.addOnClickListener(R.id.imageview_like);


        viewHolder.setText(R.id.textview_download_cnt, item.getDownloadCnt() + "");

        // step -100 marks an ad item
        if (item.getStep() != -100) {
            viewHolder.setText(R.id.textview_like_cnt, item.getLikeCnt() + "");
            viewHolder.getView(R.id.img_ad_flag).setVisibility(View.GONE);
        } else {
            viewHolder.setText(R.id.textview_like_cnt, "");
            viewHolder.getView(R.id.img_ad_flag).setVisibility(View.VISIBLE);
        }

        // There is no separate delete mode here; the mark is shown whenever the item itself is
        // marked.
        viewHolder.setVisible(R.id.delete_markView, item.isDelete());

    }
}
