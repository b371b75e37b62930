/*
 * Binds one reply row: avatar with pendant, nickname line, time, content and VIP marker. It also
 * registers child click and long-click targets for the host to handle. The root comment id given
 * at construction decides whether the nickname line shows only the author or the author plus the
 * person being answered.
 */
package com.sysalor.drawshowlite.adapters;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.bean.ReplyBean;
import com.sysalor.drawshowlite.util.TimeUtil;
import com.sysalor.drawshowlite.view.HeadView;

import java.util.List;

/**
 *  点击评论图标得到的评论的布局
 */
public class ReplyOfReviewListAdapter extends BaseQuickAdapter<ReplyBean.ListBean, BaseViewHolder> {

    /**
     * Id of the comment whose replies are listed. Replies aimed straight at it show no "@" target.
     */
    private int mRootId;

    public ReplyOfReviewListAdapter(int layoutResId, List<ReplyBean.ListBean> data, int rootId) {
        super(layoutResId, data);
        mRootId = rootId;
    }

    @Override
    protected void convert(BaseViewHolder helper, ReplyBean.ListBean item) {
        HeadView headView = helper.getView(R.id.headView);
        headView.setHeadAndPendant1(item.getImage(),item.getPendant());

        if (mRootId == item.getRepayCommentId()) {
            TextView userNickNameView = helper.getView(R.id.userNickName);
            userNickNameView.setText(item.getCustName());
        } else {
            // Example: author "Ann" replying to "Bo" gives "Ann :@Bo". indexOf finds "@" at 5 and
            // the length is 8, so "@Bo" takes the reply colour. If the author name itself holds an
            // "@", the colour starts at that earlier one.
            String text = item.getCustName() + " :" + "@" + item.getRepayCustName();
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            int start = text.indexOf("@");
            int end = text.length();
            builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.reply)), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            TextView userNickNameView = helper.getView(R.id.userNickName);
            userNickNameView.setText(builder);
        }

        TextView timeView = helper.getView(R.id.time);
        timeView.setText(TimeUtil.TimeFormating(item.getCreateTime()));
        TextView contentView = helper.getView(R.id.content);
        contentView.setText(item.getContent());
        //vip标识
        helper.setVisible(R.id.vipIcon,item.isVip());
        // Applied after the text, this sets the base colour of the whole nickname line. The span
        // keeps its own colour over the "@" part.
        helper.setTextColor(R.id.userNickName,mContext.getResources().getColor(
                item.isVip() ? R.color.vip_name_color : R.color.divider));

        helper.addOnClickListener(R.id.headView);//点击头像查看个人信息页面
        helper.addOnClickListener(R.id.reviewReport);//点击举报图标
        helper.addOnClickListener(R.id.replyIcon);//点击回复图标
        helper.addOnLongClickListener(R.id.content);//长按回复内容拷贝功能
    }
}
