/*
 * Shows a tutorial category as a thumbnail of fixed height with its name in tvSortName, using the
 * cpt_rv_item_stagged_tutorial_sort layout for every row.
 */
package com.sysalor.drawshowlite.adapters;

import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.bean.TutorialsSortBean;
import com.sysalor.drawshowlite.util.ImageLoader;
import com.sysalor.drawshowlite.util.UrlUtil;
import com.sysalor.drawshowlite.view.NoCrashImageView;

import java.util.List;

public class CptNomalListTutorialSortAdapter extends BaseQuickAdapter<TutorialsSortBean.ListBean,BaseViewHolder> {
    public CptNomalListTutorialSortAdapter(List<TutorialsSortBean.ListBean> data) {
        super(R.layout.cpt_rv_item_stagged_tutorial_sort, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TutorialsSortBean.ListBean item) {

        NoCrashImageView img = holder.getView(R.id.ImageView);
        // The cast requires the image's parent to be a RelativeLayout. getDimension gives pixels
        // as a float and the int cast truncates, so 80.6 px becomes 80.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img.getLayoutParams();
        lp.height = (int) mContext.getResources().getDimension(R.dimen.y80);
        img.setLayoutParams(lp);

        ImageLoader.loadImage(holder.getView(R.id.ImageView), UrlUtil.getImageUrlSubmit(item.getThumnailPath()));
        holder.setText(R.id.tvSortName,item.getName());
    }

}
