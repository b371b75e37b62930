/*
 * Shows one picture per row. Each list string is a stored path that UrlUtil turns into a full
 * image address before ImageLoader loads it into the row's image view.
 */
package com.sysalor.drawshowlite.adapters;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.util.ImageLoader;
import com.sysalor.drawshowlite.util.UrlUtil;

import java.util.List;

public class SinglePictureAdapter extends BaseQuickAdapter<String,BaseViewHolder>{


    public SinglePictureAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView pictureView = helper.getView(R.id.ImageView);
        ImageLoader.loadImage(pictureView, 0, 0, UrlUtil.getImageUrlSubmit(item),true);
    }
}
