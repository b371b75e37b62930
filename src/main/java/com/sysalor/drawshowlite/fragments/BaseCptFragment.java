/*
 * Base for list and grid fragments configured by a MenusBean passed in their arguments. onCreate
 * reads that bean and the starting page, and sets the page size to 12 or 24. Subclasses then use
 * initHead, seeMoreView and the jump helpers to build a header and open ListActivity or
 * DetailActivity, tagging every intent with the host activity's pageName. Clicks that reopen a
 * given bean in ListActivity send a Gson copy switched into list mode, so the source bean stays
 * unchanged. loadComplete reports a status to a registered listener after a one-second delay.
 */
package com.sysalor.drawshowlite.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.activity.DetailActivity;
import com.sysalor.drawshowlite.activity.ListActivity;
import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.base.BaseActivity;
import com.sysalor.drawshowlite.bean.MenusConfigBean;
import com.sysalor.drawshowlite.bean.SubmitBean;
import com.sysalor.drawshowlite.bean.TutorialsBean;
import com.sysalor.drawshowlite.bean.TutorialsSortBean;
import com.sysalor.drawshowlite.util.GsonUtil;
import com.sysalor.drawshowlite.util.xLog;

public class BaseCptFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Read from the "menusBean" argument in onCreate, so arguments must be set before the fragment
     * is created, or onCreate throws NullPointerException.
     */
    public MenusConfigBean.MenusBean mMenusBean;
    /**
     * Page numbers start at 1, overridden by the "pageNo" argument when present.
     */
    public int mPageNo = 1;
    /**
     * Items per page are 12 in list mode or for style type "7", and 24 otherwise; e.g. a non-list
     * bean with style "3" loads 24 per page.
     */
    public int mItemCount = 12;
    private OnLoadCompleteListener mOnLoadCompleteListener;

    public void hideHeadView(View v) {
        LinearLayout head = v.findViewById(R.id.ll_head);
        head.setVisibility(View.GONE);
    }

    protected void initHead(View view) {
        View viewHead = view.findViewById(R.id.ll_head);
        viewHead.setVisibility(View.VISIBLE);
        // The header stays visible but gets no title, icon or click handling for list-mode beans
        // and folder type "3".
        if (mMenusBean.isList() || "3".equals(mMenusBean.getIsFolder())) {
            return;
        }
        ImageView icon = view.findViewById(R.id.icon);
        TextView title = view.findViewById(R.id.title);
        title.setText(mMenusBean.getName());
        // The whole passed view, not just the header, gets this fragment as its click listener, so
        // a tap anywhere on it opens the full list via onClick.
        view.setOnClickListener(this);
        if (TextUtils.isEmpty(mMenusBean.getIco())) {
            // INVISIBLE keeps the icon's space; icon codes other than "1" to "6" leave the
            // layout's own image in place.
            icon.setVisibility(View.INVISIBLE);
        } else {
            switch (mMenusBean.getIco()) {
                case "1":
                    icon.setImageResource(R.mipmap.ico_1);
                    break;
                case "2":
                    icon.setImageResource(R.mipmap.ico_2);
                    break;
                case "3":
                    icon.setImageResource(R.mipmap.ico_3);
                    break;
                case "4":
                    icon.setImageResource(R.mipmap.ico_4);
                    break;
                case "5":
                    icon.setImageResource(R.mipmap.ico_5);
                    break;
                case "6":
                    icon.setImageResource(R.mipmap.ico_6);
                    break;
            }
        }
    }

    public void jumpToSubmitDetialActivity(SubmitBean.ListBean homeSubmitBean) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("SubmitBean", homeSubmitBean);
        intent.putExtra("IsSubmit", true);
        // The host must be a BaseActivity, since its pageName is read through a cast; any other
        // host throws ClassCastException.
        intent.putExtra("prePageName", ((BaseActivity) getActivity()).pageName);
        getActivity().startActivity(intent);
    }

    public void jumpToTutorialDetailActivity(TutorialsBean.ListBean homeTutorialBean) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("IsSubmit", false);
        intent.putExtra("TutorialBean", homeTutorialBean);
        intent.putExtra("prePageName", ((BaseActivity) getActivity()).pageName);
        getActivity().startActivity(intent);
    }

    public void jumpToTutorialList(TutorialsSortBean.ListBean listBean) {
        MenusConfigBean.MenusBean menusBean = new MenusConfigBean.MenusBean();
        // Builds a new list-mode bean for the chosen category instead of copying one, with style
        // type "8", folder flag "0" and the category name as the title.
        menusBean.setNewUrl("/mobile/getSubCategory?categoryId=" + listBean.getId());
        menusBean.setStyleType("8");
        menusBean.setIsFolder("0");
        menusBean.setList(true);
        menusBean.setName(listBean.getName());
        Intent intent = new Intent(getContext(), ListActivity.class);
        intent.putExtra("menusBean", menusBean);
        intent.putExtra("prePageName", ((BaseActivity) getActivity()).pageName);
        startActivity(intent);
    }

    public void jumpToUserCenter(String custId) {
        xLog.e("item userId", custId);
        if (!String.valueOf(App.getInstance().getsUser().getCustId()).equals(custId)) {
        }
    }

    public void loadComplete(final String status) {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The listener is read when the delay ends, so a listener set or cleared during
                // that second is the one that counts.
                if (mOnLoadCompleteListener != null) {
                    mOnLoadCompleteListener.loadComplete(status);
                }
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getActivity(), ListActivity.class);
        // Serialising to JSON and back gives an independent copy, so setList(true) does not change
        // mMenusBean, whose isList still drives this fragment's own page size and header.
        MenusConfigBean.MenusBean menusBean = GsonUtil.changeGsonToBean(GsonUtil.createGsonString(mMenusBean), MenusConfigBean.MenusBean.class);
        menusBean.setList(true);
        intent.putExtra("menusBean", menusBean);
        intent.putExtra("prePageName", ((BaseActivity) getActivity()).pageName);
        getActivity().startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        xLog.e("---fragment", getClass().getSimpleName());
        mMenusBean = (MenusConfigBean.MenusBean) getArguments().getSerializable("menusBean");
        if (!mMenusBean.isList() && !"7".equals(mMenusBean.getStyleType())) {
            mItemCount = 24;
        }
        mPageNo = getArguments().getInt("pageNo", 1);
    }

    public View seeMoreView(final MenusConfigBean.MenusBean menusBean) {
        View moreView = LayoutInflater.from(getContext()).inflate(R.layout.layout_click_to_see_more, null);
        moreView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ListActivity.class);
                MenusConfigBean.MenusBean bean = GsonUtil.changeGsonToBean(GsonUtil.createGsonString(menusBean), MenusConfigBean.MenusBean.class);
                bean.setList(true);
                intent.putExtra("menusBean", bean);
                // The list opens at page 1 here, while onClick passes no page number.
                intent.putExtra("pageNo", 1);
                intent.putExtra("prePageName", ((BaseActivity) getActivity()).pageName);
                getActivity().startActivity(intent);
            }
        });
        return moreView;
    }

    public void setItemCount(View itemView, String itemCount) {
        TextView tv_itemCount = itemView.findViewById(R.id.tv_itemCount);
        // Shows the count view regardless of the visibility it has in the layout.
        tv_itemCount.setVisibility(View.VISIBLE);
        tv_itemCount.setText(itemCount);
    }

    public void setOnLoadCompleteListener(OnLoadCompleteListener onLoadCompleteListener) {
        mOnLoadCompleteListener = onLoadCompleteListener;
    }

    public interface OnLoadCompleteListener {
        void loadComplete(String status);
    }
}
