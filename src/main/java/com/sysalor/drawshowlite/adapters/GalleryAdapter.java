/*
 * Binds gallery images with Glide, shrinking each thumbnail a little and showing a mark while the
 * item is flagged for deletion.
 */
package com.sysalor.drawshowlite.adapters;

import android.widget.ImageView;

import com.bumptech.glide.signature.StringSignature;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.bean.GalleryBean;
import com.sysalor.drawshowlite.util.xLog;

import java.util.List;

public class GalleryAdapter extends BaseQuickAdapter<GalleryBean, BaseViewHolder> {

    public GalleryAdapter(int layoutResId, List<GalleryBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, GalleryBean item) {
        xLog.d("gallery", item.thumbnailPath);
        // The item's signature string is part of Glide's cache key, so a new signature forces a
        // reload of the same path; disk caching is off, and placeholder and error drawables cover
        // the loading and failure states.
        Glide.with(App.getInstance().mContext).load(item.thumbnailPath).error(R.drawable.error_image)
                .signature(new StringSignature(item.signature)).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.empty_photo)
                .into((ImageView) viewHolder.getView(R.id.gallery_item_icon));

        viewHolder.setVisible(R.id.delete_markView, item.mIsDelete);
        // A marked item is scaled down to 0.91 by 0.92, and an unmarked one is reset to 1 because
        // recycled views keep the scale from an earlier bind.
        if (item.mIsDelete) {
            viewHolder.getView(R.id.gallery_item_icon).setScaleX(0.91f);
            viewHolder.getView(R.id.gallery_item_icon).setScaleY(0.92f);
        } else {
            viewHolder.getView(R.id.gallery_item_icon).setScaleX(1f);
            viewHolder.getView(R.id.gallery_item_icon).setScaleY(1f);
        }

    }
}
