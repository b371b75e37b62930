/*
 * Shows tutorials in a grid and supports a delete-selection mode. setItems copies the given list
 * into mItems and passes mItems to setNewData, so after that the adapter's data and mItems are one
 * list, and addItems appends to it. turnIsShowDelete switches the mode on and off. When it
 * switches the mode off, it removes every marked item from mItems, deletes that item's download
 * folder and returns how many items it removed. turnItemDelete toggles one item's mark, and
 * convert draws the mark only while the mode is on.
 */
package com.sysalor.drawshowlite.adapters;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.bean.TutorialsBean;
import com.sysalor.drawshowlite.io.IOHelper;
import com.sysalor.drawshowlite.util.ImageLoader;
import com.sysalor.drawshowlite.util.UrlUtil;
import com.sysalor.drawshowlite.util.xLog;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * 详细页面的GridView
 */
public class DetailPageAdapter extends BaseQuickAdapter<TutorialsBean.ListBean, BaseViewHolder> {

    private Fragment mFragment;
    private Activity mActivity;

    /**
     * The list that deletion walks; it is filled only by setItems, since the constructors hand
     * their list straight to the base adapter.
     */
    private List<TutorialsBean.ListBean> mItems;

    /**
     * The given list becomes the adapter's data, while mItems starts out empty.
     */
    public DetailPageAdapter(List<TutorialsBean.ListBean> items, Fragment fragment) {
        super(R.layout.square_view_item, items);
        mFragment = fragment;
        mItems = new ArrayList<>();
    }

    public DetailPageAdapter(int item,List<TutorialsBean.ListBean> items){
        super(item,items);
        mItems = new ArrayList<>();
    }

    public DetailPageAdapter(Fragment fragment) {
        this(new ArrayList<TutorialsBean.ListBean>(), fragment);
    }

    public DetailPageAdapter(Activity mActivity) {
        super(R.layout.square_view_item, new ArrayList<TutorialsBean.ListBean>());
        this.mActivity = mActivity;
        mItems = new ArrayList<>();
    }

    public void addItems(List<TutorialsBean.ListBean> items) {
        addData(items);
    }

    /**
     * Download counts are shown by default; setShowDownloadCnt turns them off for every cell.
     */
    private boolean isShowDownloadCnt = true;

    @Override
    protected void convert(BaseViewHolder viewHolder, TutorialsBean.ListBean item) {

            viewHolder.setText(R.id.textview_item_name, item.getName());
        xLog.s("---path",item.getFileName());
            ImageLoader.loadImage(viewHolder.getView(R.id.square_item_icon), UrlUtil.getImageUrlTutorialThubmail(item.getFileName()));
        // The "new" badge shows only when getIsNew() is exactly 1.
        viewHolder.setVisible(R.id.imgview_new, item.getIsNew() == 1);
        // The like icon is reset on every bind, so a recycled cell never keeps another item's
        // icon.
        viewHolder.setImageResource(R.id.imageview_like, R.mipmap.icon_praise1);
        viewHolder.addOnClickListener(R.id.imageview_like);
        viewHolder.setVisible(R.id.linearlayout_download, isShowDownloadCnt);
        // The count text is written only while its container is visible.
        if (isShowDownloadCnt) {
            viewHolder.setText(R.id.textview_download_cnt, item.getDownloadCnt() + "");
        }
        // step -100 marks an ad item
        if (item.getStep() != -100) {
            viewHolder.setText(R.id.textview_like_cnt, item.getLikeCnt() + "");
            // Normal items show their like count and hide the ad flag; ad items blank the count
            // and show the flag.
            viewHolder.getView(R.id.img_ad_flag).setVisibility(View.GONE);
        } else {
            viewHolder.setText(R.id.textview_like_cnt, "");
            viewHolder.getView(R.id.img_ad_flag).setVisibility(View.VISIBLE);
        }
        // The mark is visible only in delete mode, and its image then reflects the item's isDelete
        // state.
        viewHolder.setVisible(R.id.delete_markView, isShowDelete);
        if (isShowDelete) {
            viewHolder.setImageResource(R.id.delete_markView, item.isDelete() ? R.drawable.choice : R.drawable.no_choise_shape);
            viewHolder.addOnClickListener(R.id.delete_markView);
        }
    }

    public void setShowDownloadCnt(boolean showDownloadCnt) {
        isShowDownloadCnt = showDownloadCnt;
    }

    private boolean isShowDelete = false;

    public boolean isShowDelete() {
        return isShowDelete;
    }

    //返回删除的
    public int turnIsShowDelete() {
        // Example: in delete mode with 5 items, 2 of them marked, both folders are deleted, mItems
        // shrinks to 3, the mode turns off and the method returns 2. Entering the mode removes
        // nothing and returns 0.
        int count = 0;
        if (isShowDelete && mItems != null && mItems.size() > 0) {
            // Removal goes through the ListIterator so the list can shrink during the loop without
            // a ConcurrentModificationException.
            for (ListIterator<TutorialsBean.ListBean> it = mItems.listIterator(); it.hasNext(); ) {
                TutorialsBean.ListBean bean = it.next();
                if (bean.isDelete()) {
                    //删除文件
                    IOHelper.deleteDirectory(IOHelper.getDownloadFolder() + bean.getFileName());
                    it.remove();
                    count++;
                }
            }
        }

        isShowDelete = !isShowDelete;
        // A full refresh is needed because both the row count and every cell's mark visibility may
        // have changed.
        notifyDataSetChanged();
        return count;
    }

    public void hideShowDelete() {
        isShowDelete = false;
        notifyDataSetChanged();
    }

    public boolean turnItemDelete(int index) {
        // The null check covers getItem returning null for an index outside the data; the method
        // returns true either way.
        TutorialsBean.ListBean bean = getItem(index);
        if (bean != null)
            bean.setDelete(!bean.isDelete());
        notifyDataSetChanged();
        return true;
    }

    public void setItems(List<TutorialsBean.ListBean> items) {
        // mItems is cleared and refilled rather than replaced, and a null argument leaves it
        // empty.
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        setNewData(mItems);
    }
}
