/*
 * Fills one message row each time the list base class calls convert: the title, the body, the
 * creation time and a read-state icon. Holders are reused across rows, so each call sets every
 * view again.
 */
package com.sysalor.drawshowlite.adapters;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.bean.MessageBean;
import com.sysalor.drawshowlite.util.DeviceUtil;
import com.sysalor.drawshowlite.util.TimeUtil;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageBean.ListBean, BaseViewHolder> {

    public MessageAdapter(int layoutResId, List<MessageBean.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean.ListBean item) {
        String language = DeviceUtil.getLanguageCode();
        String title = item.getTitle();
        // Only this exact title together with the language code "zh" gets the Chinese name. Any
        // other title or language is shown unchanged.
        if ("DrawShow".equals(title)) {
            if ("zh".equals(language)) {
                helper.setText(R.id.title, "角虫绘图");
            } else {
                helper.setText(R.id.title, title);
            }
        } else {
            helper.setText(R.id.title, title);
        }
        SpannableStringBuilder builder = new SpannableStringBuilder("   " + item.getBody());
        // The range 0 to 2 covers the first two of the three prefix spaces. A null body would
        // still appear as "null" after them, because of string concatenation.
        builder.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        helper.setText(R.id.content, builder);
        helper.setText(R.id.time, TimeUtil.TimeFormating(item.getCreateTime()));
        // Only the string "0" counts as unread. Null or any other value shows the read icon.
        if ("0".equals(item.getIsReaded())) {
            helper.setImageResource(R.id.system, R.mipmap.sys_msg_icon_unread);
        } else {
            helper.setImageResource(R.id.system, R.mipmap.sys_msg_icon_read);
        }
    }
}
