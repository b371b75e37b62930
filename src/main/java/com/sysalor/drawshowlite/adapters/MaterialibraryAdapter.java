/*
 * Binds material-library items into a grid, each showing its name and an image.
 */
package com.sysalor.drawshowlite.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.bean.MaterialLibraryBean;
import com.sysalor.drawshowlite.util.ImageLoader;
import com.sysalor.drawshowlite.util.UrlUtil;

import java.util.List;

public class MaterialibraryAdapter extends BaseQuickAdapter<MaterialLibraryBean.ListBean, BaseViewHolder> {

    public MaterialibraryAdapter(int layoutResId, List<MaterialLibraryBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, MaterialLibraryBean.ListBean item) {
        viewHolder.setText(R.id.Name,item.getName());
        // The material image URL is built by the same helper used for submission images, from the
        // item's file name.
        ImageLoader.loadImage(viewHolder.getView(R.id.ImageView),UrlUtil.getImageUrlSubmit(item.getFileName()));

    }
}
