/*
 * Binds three item types into the same grid-cell layout, checking the runtime type of each item in
 * convert: submissions, tutorials and tutorial categories. Submissions and tutorials show a
 * thumbnail and, when the item's follow-visibility flag is set, a favorite icon whose image
 * follows isFavorited. Taps on the ll_collect container come back through the adapter's
 * child-click listener. Category items only load a thumbnail, and only submissions control the
 * under-review badge.
 */
package com.sysalor.drawshowlite.adapters;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.bean.SubmitBean;
import com.sysalor.drawshowlite.bean.TutorialsBean;
import com.sysalor.drawshowlite.bean.TutorialsSortBean;
import com.sysalor.drawshowlite.util.ImageLoader;
import com.sysalor.drawshowlite.util.UrlUtil;
import com.sysalor.drawshowlite.util.ViewPressEffectHelper;
import com.sysalor.drawshowlite.view.NoCrashImageView;

import java.util.List;

/**
 * 社区
 */
public class CptTianZiGeAdapter<E, T extends BaseViewHolder> extends BaseQuickAdapter<E, BaseViewHolder> {

    public CptTianZiGeAdapter(int layoutResId, List<E> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, E item) {
        if (item instanceof SubmitBean.ListBean) {

            final SubmitBean.ListBean itemT = (SubmitBean.ListBean) item;
            ImageView imageView = viewHolder.getView(R.id.NIVSubmit);
            ImageView imageViewUser = viewHolder.getView(R.id.NIVPraisedOrFavorite);
            String minFileName;
            // Unlike the staggered adapter, this falls back to the full-size file name when the
            // small one is null or empty.
            if (TextUtils.isEmpty(itemT.getMinFileName())) {
                minFileName = itemT.getFileName();
            } else {
                minFileName = itemT.getMinFileName();
            }
            ImageLoader.loadImage(imageView,UrlUtil.getImageUrlSubmit(minFileName));

            // The favorite icon is shown only when the item's flag allows it, and it is hidden
            // explicitly otherwise so a recycled cell cannot keep it.
            if (itemT.isFollowIsVisable()) {
                viewHolder.setVisible(R.id.NIVPraisedOrFavorite, true);
                // The press effect is attached on every bind of a visible icon.
                ViewPressEffectHelper.attach(imageViewUser);
                if (itemT.isFavorited()) {
                    // favorite2 marks a favorited item and favorite1 one that is not.
                    imageViewUser.setImageResource(R.mipmap.favorite2);
                } else {
                    imageViewUser.setImageResource(R.mipmap.favorite1);
                }
                // The click is registered on the ll_collect container, not on the icon view
                // itself.
                viewHolder.addOnClickListener(R.id.ll_collect);
            } else {
                viewHolder.setVisible(R.id.NIVPraisedOrFavorite, false);
            }

            // Status "0" shows the badge, and any other value, including null, hides it.
            if("0".equals(itemT.getStatus())) {
                viewHolder.setVisible(R.id.tv_under_review,true);
            } else {
                viewHolder.setVisible(R.id.tv_under_review,false);
            }

        } else if (item instanceof TutorialsBean.ListBean) {

            final TutorialsBean.ListBean itemT = (TutorialsBean.ListBean) item;
            ImageView imageView = viewHolder.getView(R.id.NIVSubmit);
            ImageView imageViewUser = viewHolder.getView(R.id.NIVPraisedOrFavorite);

            // Tutorials use the tutorial-thumbnail URL builder rather than the submission one.
            ImageLoader.loadImage(imageView,UrlUtil.getImageUrlTutorialThubmail(itemT.getFileName()));
            // Same favorite-icon rules as the submission branch.
            if (itemT.isFollowIsVisable()) {
                viewHolder.setVisible(R.id.NIVPraisedOrFavorite, true);
                ViewPressEffectHelper.attach(imageViewUser);
                if (itemT.isFavorited()) {
                    imageViewUser.setImageResource(R.mipmap.favorite2);
                } else {
                    imageViewUser.setImageResource(R.mipmap.favorite1);
                }
                viewHolder.addOnClickListener(R.id.ll_collect);
            } else {
                viewHolder.setVisible(R.id.NIVPraisedOrFavorite, false);
            }

        } else if (item instanceof TutorialsSortBean.ListBean) {

            final TutorialsSortBean.ListBean itemT = (TutorialsSortBean.ListBean) item;
            // The view is read as NoCrashImageView here, so the layout's NIVSubmit view must be
            // that type.
            NoCrashImageView imageView = viewHolder.getView(R.id.NIVSubmit);

            ImageLoader.loadImage(imageView,UrlUtil.getImageUrlSubmit(itemT.getThumnailPath()));
        }
    }
}
