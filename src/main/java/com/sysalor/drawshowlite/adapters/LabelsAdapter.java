/*
 * Binds each label as a text chip with a randomly picked pair of background tint and text color,
 * chosen again on every bind.
 */
package com.sysalor.drawshowlite.adapters;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.bean.LabelBean;
import com.sysalor.drawshowlite.util.ColorUtil;

import java.util.List;

public class LabelsAdapter extends BaseQuickAdapter<LabelBean.LabelsBean, BaseViewHolder> {

    public LabelsAdapter(int layoutResId, List<LabelBean.LabelsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, LabelBean.LabelsBean item) {
        // colors[0] is the background tint, colors[1] the text color
        String[] colors = ColorUtil.getRandomColor();

        // mutate() gives this chip its own drawable state, so the tint does not spread to other
        // views that share the bg_labels drawable.
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.bg_labels).mutate();
        // Color.parseColor throws IllegalArgumentException if the color string cannot be parsed.
        DrawableCompat.setTint(drawable, Color.parseColor(colors[0]));
        viewHolder.getView(R.id.text).setBackgroundDrawable(drawable);
        viewHolder.setText(R.id.text,item.getName());
        viewHolder.setTextColor(R.id.text, Color.parseColor(colors[1]));

    }
}
