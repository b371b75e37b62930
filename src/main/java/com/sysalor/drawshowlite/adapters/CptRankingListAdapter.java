/*
 * Fills ranking rows for either submissions or tutorials, chosen by the item's runtime class, with
 * a name, comment and like counts, a picture and a toggle-style button in tv_follow. For
 * submissions the button shows follow state and the avatar is shown and clickable. For tutorials
 * it shows favourite state, while the avatar and VIP icon are hidden. Clicks on tv_follow go to
 * the adapter's child-click listener for every row, including items of neither class.
 */
package com.sysalor.drawshowlite.adapters;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.bean.SubmitBean;
import com.sysalor.drawshowlite.bean.TutorialsBean;
import com.sysalor.drawshowlite.util.ImageLoader;
import com.sysalor.drawshowlite.util.UrlUtil;
import com.sysalor.drawshowlite.util.ViewPressEffectHelper;
import com.sysalor.drawshowlite.util.xLog;
import com.sysalor.drawshowlite.view.HeadView;

import java.util.List;

public class  CptRankingListAdapter<E, VH extends BaseViewHolder> extends BaseQuickAdapter<E, BaseViewHolder> {

    public CptRankingListAdapter(int layoutResId, List<E> data) {
        super(layoutResId, data);


    }

    @Override
    protected void convert(BaseViewHolder helper, E item) {

        if (item instanceof SubmitBean.ListBean) {
            SubmitBean.ListBean data = (SubmitBean.ListBean)item;

            helper.setText(R.id.tvUserName, data.getUserName())
                    .setText(R.id.tv_commentCut, String.valueOf(data.getCommentCnt()))
                    .setText(R.id.tv_praise, String.valueOf(data.getLikeCnt()));

            // A non-empty minFileName is used; otherwise the row falls back to fileName.
            String fileName = TextUtils.isEmpty(data.getMinFileName()) ? data.getFileName() : data.getMinFileName();
            ImageLoader.loadImage(helper.getView(R.id.NIVSubmit), UrlUtil.getImageUrlSubmit(fileName));

            HeadView headView = helper.getView(R.id.civUserIcon);
            headView.setHeadAndPendant1(data.getImage(),data.getPendant());
            // Only the string "1" means VIP; any other value, including null, gives the normal
            // text colour and hides the VIP icon.
            helper.setTextColor(R.id.tvUserName,mContext.getResources().getColor("1".equals(data.getIsVip())?R.color.vip_name_color:R.color.text_color));
            helper.setVisible(R.id.vipIcon,"1".equals(data.getIsVip()));
            // Only submission rows make the avatar clickable; tutorial rows hide it.
            helper.addOnClickListener(R.id.civUserIcon);

            // Both states set text, background and text colour together, so a recycled row never
            // keeps a mix of the two.
            if (data.isFollow()) {
                helper.setText(R.id.tv_follow, mContext.getString(R.string.followed));
                helper.setBackgroundRes(R.id.tv_follow, R.drawable.bg_follow_btn_selected);
                helper.setTextColor(R.id.tv_follow, mContext.getResources().getColor(R.color.color_Violet_Red));
            } else {
                helper.setText(R.id.tv_follow, mContext.getString(R.string.follow));
                helper.setBackgroundRes(R.id.tv_follow, R.drawable.bg_follow_btn_select);
                helper.setTextColor(R.id.tv_follow, mContext.getResources().getColor(android.R.color.white));
            }

            ViewPressEffectHelper.attach(helper.getView(R.id.tv_follow));

        } else if (item instanceof TutorialsBean.ListBean) {

            TutorialsBean.ListBean data = (TutorialsBean.ListBean)item;

            helper.setText(R.id.tvUserName, data.getName())
                    .setText(R.id.tv_commentCut, String.valueOf(data.getCommentCnt()))
                    .setText(R.id.tv_praise, String.valueOf(data.getLikeCnt()));

            ImageLoader.loadImage(helper.getView(R.id.NIVSubmit), UrlUtil.getImageUrlTutorialThubmail(data.getFileName()));

            xLog.e("name", data.getName());
            helper.setVisible(R.id.vipIcon, false);
            helper.setVisible(R.id.civUserIcon, false);
            // getDimension returns y30 in pixels, the cast truncates it, and the result pushes the
            // name down as top padding.
            float size = mContext.getResources().getDimension(R.dimen.y30);
            helper.getView(R.id.tvUserName).setPadding(0, (int) size, 0, 0);

            // Uses the collect strings in place of the follow ones, with the same two backgrounds
            // and colours.
            if (data.isFavorited()) {
                helper.setText(R.id.tv_follow, mContext.getString(R.string.collected));
                helper.setBackgroundRes(R.id.tv_follow, R.drawable.bg_follow_btn_selected);
                helper.setTextColor(R.id.tv_follow, mContext.getResources().getColor(R.color.color_Violet_Red));
            } else {
                helper.setText(R.id.tv_follow, mContext.getString(R.string.collect));
                helper.setBackgroundRes(R.id.tv_follow, R.drawable.bg_follow_btn_select);
                helper.setTextColor(R.id.tv_follow, mContext.getResources().getColor(android.R.color.white));
            }

            ViewPressEffectHelper.attach(helper.getView(R.id.tv_follow));

        }
        // Sits outside both branches, so the tv_follow click is registered whatever the item type.
        helper.addOnClickListener(R.id.tv_follow);
    }

}
