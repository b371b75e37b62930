/*
 * Binds one thumbnail per row for a list whose items may be any of four bean types, choosing how
 * to fill the row's ImageView from the item's runtime class. Submissions and tutorials load an
 * image URL built by UrlUtil. A customer fills a HeadView with avatar and pendant, and a tutorial
 * sort loads its thumbnail path. An item of any other class leaves the recycled view as it was.
 */
package com.sysalor.drawshowlite.adapters;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.bean.CustInfoBean;
import com.sysalor.drawshowlite.bean.SubmitBean;
import com.sysalor.drawshowlite.bean.TutorialsBean;
import com.sysalor.drawshowlite.bean.TutorialsSortBean;
import com.sysalor.drawshowlite.util.ImageLoader;
import com.sysalor.drawshowlite.util.UrlUtil;
import com.sysalor.drawshowlite.util.xLog;
import com.sysalor.drawshowlite.view.HeadView;

import java.util.List;

public class CptHorizontalDragAdapter<E, VH extends BaseViewHolder> extends BaseQuickAdapter<E, BaseViewHolder> {

    public CptHorizontalDragAdapter(int layoutResId, List<E> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, E item) {

        if (item instanceof SubmitBean.ListBean) {

            SubmitBean.ListBean data = (SubmitBean.ListBean)item;
            // Prefers the smaller file: an empty or null minFileName falls back to fileName, so
            // with minFileName null and fileName "a.png" the row loads "a.png".
            String fileName = TextUtils.isEmpty(data.getMinFileName()) ? data.getFileName() : data.getMinFileName();
            ImageLoader.loadImage(helper.getView(R.id.ImageView), new int[] {Integer.MIN_VALUE,Integer.MIN_VALUE}, UrlUtil.getImageUrlSubmit(fileName));

        } else if (item instanceof TutorialsBean.ListBean) {


            TutorialsBean.ListBean data = (TutorialsBean.ListBean)item;
            ImageLoader.loadImage(helper.getView(R.id.ImageView),new int[] {Integer.MIN_VALUE,Integer.MIN_VALUE}, UrlUtil.getImageUrlTutorialSnapShot(data.getFileName()));

        } else if (item instanceof CustInfoBean) {

            CustInfoBean data = (CustInfoBean)item;
            // For customer items the row's R.id.ImageView must be a HeadView, or this assignment
            // fails with a ClassCastException.
            HeadView headView = helper.getView(R.id.ImageView);
            xLog.d("挂件",data.getPendant());
            headView.setHeadAndPendant1(data.getImage(),data.getPendant());

        } else if (item instanceof TutorialsSortBean.ListBean) {

            TutorialsSortBean.ListBean data = (TutorialsSortBean.ListBean)item;
            ImageLoader.loadImage(helper.getView(R.id.ImageView),UrlUtil.getImageUrlSubmit(data.getThumnailPath()));

        }


    }


}
