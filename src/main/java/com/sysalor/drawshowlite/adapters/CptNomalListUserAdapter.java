/*
 * Binds user rows: an avatar with pendant, a name whose colour and VIP mark follow the VIP status,
 * a signature, and a follow button whose look follows item.isFollow. Clicks on that button are
 * routed to the adapter's child-click listener, so the hosting screen decides what a tap does.
 */
package com.sysalor.drawshowlite.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.bean.CustInfoBean;
import com.sysalor.drawshowlite.util.ViewPressEffectHelper;
import com.sysalor.drawshowlite.view.HeadView;

import java.util.List;

public class CptNomalListUserAdapter extends BaseQuickAdapter<CustInfoBean, BaseViewHolder> {

    private boolean isMyFollowedList;

    /**
     * isMyFollowedList is unboxed here, so passing null throws a NullPointerException.
     */
    public CptNomalListUserAdapter(int layoutResId, List<CustInfoBean> data, Boolean isMyFollowedList) {
        super(layoutResId, data);

        this.isMyFollowedList = isMyFollowedList;

    }

    private void setFollowButtonBackGround(TextView view, boolean isFollow) {

        if (isFollow) {
            view.setText(mContext.getString(R.string.followed));
            view.setBackgroundResource(R.drawable.bg_follow_btn_selected);
            view.setTextColor(mContext.getResources().getColor( R.color.color_Violet_Red));
        } else {
            view.setText(mContext.getString(R.string.follow));
            view.setBackgroundResource(R.drawable.bg_follow_btn_select);
            view.setTextColor(mContext.getResources().getColor( android.R.color.white));
        }

    }

    @Override
    protected void convert(BaseViewHolder holder, CustInfoBean item) {

        HeadView hv = holder.getView(R.id.civUserIcon);
        hv.setHeadAndPendant1(item.getImage(),item.getPendant());
        // Hides the button on the current user's own row by comparing the user's customer id, as a
        // string, with the item id.
        if (String.valueOf(App.getInstance().getsUser().getCustId()).equals(item.getId())) {
            holder.getView(R.id.tv_follow).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(R.id.tv_follow).setVisibility(View.VISIBLE);
        }

        // This runs after the check above, so outside the followed list the button is hidden on
        // every row; for example, with isMyFollowedList false and another user's row it goes
        // VISIBLE, then INVISIBLE.
        if(!isMyFollowedList){
            holder.getView(R.id.tv_follow).setVisibility(View.INVISIBLE);
        }

        setFollowButtonBackGround(holder.getView(R.id.tv_follow), item.isFollow());
        ViewPressEffectHelper.attach(holder.getView(R.id.tv_follow));
        holder.addOnClickListener(R.id.tv_follow);
        ((TextView) holder.getView(R.id.tvUserName)).setText(item.getUserName());

        // A null or empty signature is shown as empty text.
        holder.setText(R.id.Introduction,TextUtils.isEmpty(item.getSignture())?"":item.getSignture());
        holder.setVisible(R.id.iv_vip,item.isVip());
        holder.setTextColor(R.id.tvUserName,mContext.getResources().getColor(item.isVip()?R.color.vip_name_color:android.R.color.black));
    }
}
