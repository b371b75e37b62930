/*
 * Binds two kinds of card into one staggered-grid layout, choosing the branch in convert by the
 * item's runtime type: community submissions (SubmitBean.ListBean) and tutorials
 * (TutorialsBean.ListBean). Submission cards show the user name, comment and like counts, a
 * thumbnail sized from the item's stored dimensions, an avatar, a colored border and an
 * under-review badge. Tutorial cards hide the avatar, restyle the name and size the thumbnail by
 * device type. Items of any other type change nothing, so their views keep whatever an earlier
 * bind left in them.
 */
package com.sysalor.drawshowlite.adapters;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.bean.SubmitBean;
import com.sysalor.drawshowlite.bean.TutorialsBean;
import com.sysalor.drawshowlite.util.ColorUtil;
import com.sysalor.drawshowlite.util.ImageLoader;
import com.sysalor.drawshowlite.util.ImageUtil;
import com.sysalor.drawshowlite.util.PadUtils;
import com.sysalor.drawshowlite.util.UrlUtil;
import com.sysalor.drawshowlite.util.xLog;

import java.util.List;

/**
 * 社区
 */
public class CptStaggedAdapter<E, T extends BaseViewHolder> extends BaseQuickAdapter<E, BaseViewHolder> {

    public CptStaggedAdapter(int layoutResId, List<E> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, E item) {
        if (item instanceof SubmitBean.ListBean) {
            final SubmitBean.ListBean itemT = (SubmitBean.ListBean) item;

            //用户信息
            viewHolder.setText(R.id.tvUserName, itemT.getUserName())//用户名
                    .setText(R.id.tv_commentCut, String.valueOf(itemT.getCommentCnt()))//评论数
                    .setText(R.id.tv_praise, String.valueOf(itemT.getLikeCnt()));//赞

            ImageView imageView = viewHolder.getView(R.id.NIVSubmit);
            // The small-image dimensions feed ImageUtil.getSize, and only index 1 of its result,
            // the height, is used below.
            double width = itemT.getMinWidth();
            double height = itemT.getMinHeight();
            String minFileName;
            // TextUtils.isEmpty is true for both null and "", so either case falls back to the
            // mid-size file name.
            if (TextUtils.isEmpty(itemT.getMinFileName())) {
                minFileName = itemT.getMidFileName();
            } else {
                minFileName = itemT.getMinFileName();
            }

            // The cell height is set before the load starts, so the staggered layout measures the
            // card at its final height instead of resizing it when the image arrives.
            imageView.getLayoutParams().height = (int) ImageUtil.getSize(width,height)[1];
            // The requested size is the x160 dimension resource as width, with the same getSize
            // height that was just given to the view.
            ImageLoader.loadImage(imageView, new int[]{(int) mContext.getResources().getDimension(R.dimen.x160), (int) ImageUtil.getSize(width,height)[1]},UrlUtil.getImageUrlSubmit(minFileName));
            //用户图标
            ImageLoader.loadImage(viewHolder.getView(R.id.civUserIcon),
                    ImageUtil.randomSelectIcon2(),ImageUtil.randomSelectIcon2(),
                    UrlUtil.getUserImage(itemT.getImage()),
                    false);
            // Avatar taps are reported through the adapter's child-click listener, not handled
            // here.
            viewHolder.addOnClickListener(R.id.civUserIcon);
            View relativeLayout = viewHolder.getView(R.id.RelativeLayout);
            // The background is cast to GradientDrawable, so the layout's background must be a
            // shape drawable or this line throws ClassCastException; the stroke is 6 px wide.
            GradientDrawable gd = (GradientDrawable) relativeLayout.getBackground();
            gd.setStroke(6, ColorUtil.parseColor(itemT.getBorderColor(), android.R.color.transparent));

            viewHolder.setTextColor(R.id.tvUserName, mContext.getResources().getColor(itemT.isVip()? R.color.vip_name_color : R.color.text_color));

            // Both branches set the badge explicitly because a recycled view may still show it
            // from an earlier item; only status "0" shows it.
            if("0".equals(itemT.getStatus())) {
                viewHolder.setVisible(R.id.tv_under_review,true);
            } else {
                viewHolder.setVisible(R.id.tv_under_review,false);
            }

        } else if (item instanceof TutorialsBean.ListBean) {
            final TutorialsBean.ListBean itemT = (TutorialsBean.ListBean) item;
            // The tutorial name reuses the user-name TextView, and the avatar is hidden because
            // tutorials have no author icon here.
            viewHolder.setVisible(R.id.civUserIcon, false)
                    .setText(R.id.tvUserName, itemT.getName())//教程名
                    .setText(R.id.tv_praise, String.valueOf(itemT.getLikeCnt()));//赞
            xLog.e("name ",itemT.getName());
            TextView textView = viewHolder.getView(R.id.tvUserName);
            // TextView.setTextSize(float) takes sp units; the padding is in raw pixels.
            textView.setTextSize(13);
            textView.setPadding(10,0,0,0);
            ImageView imageView = viewHolder.getView(R.id.NIVSubmit);
            double result[];
            // Phones and tablets use different sizing functions, and index 1 of the result again
            // gives the height.
            if (!PadUtils.isPad(mContext)) {
                result = ImageUtil.getTutorialImageSize(itemT.getWidth(), itemT.getHeight());
            } else {
                result = ImageUtil.getPadTutorialImageSize(itemT.getWidth(), itemT.getHeight());
            }
            imageView.getLayoutParams().height = (int) result[1];
            ImageLoader.loadImage(viewHolder.getView(R.id.NIVSubmit), new int[]{(int) result[0], (int) result[1]}, UrlUtil.getImageUrlTutorialThubmail(itemT.getFileName()));
        }

    }


}
