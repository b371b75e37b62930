/*
 * Fills a tutorial row: it hides the user icon, puts the tutorial name in the user-name slot and
 * its like count in the praise slot, and loads the thumbnail into NIVSubmit.
 */
package com.sysalor.drawshowlite.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.bean.TutorialsBean;
import com.sysalor.drawshowlite.util.ImageLoader;
import com.sysalor.drawshowlite.util.UrlUtil;

import java.util.List;

public class CptNomalListTutorialAdapter extends BaseQuickAdapter<TutorialsBean.ListBean,BaseViewHolder> {
    public CptNomalListTutorialAdapter(int layoutResId, List<TutorialsBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TutorialsBean.ListBean item) {
        // The like count goes through String.valueOf because an int passed to setText would be
        // read as a string resource id.
        holder.setVisible(R.id.civUserIcon,false)
                .setText(R.id.tvUserName,item.getName())
                .setText(R.id.tv_praise,String.valueOf(item.getLikeCnt()));
        ImageLoader.loadImage(holder.getView(R.id.NIVSubmit),UrlUtil.getImageUrlTutorialThubmail(item.getFileName()),true);
    }
}
