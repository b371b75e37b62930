/*
 * Helpers for detail-screen fragments: hiding the keyboard, filling a header from a given
 * MenusBean, building up to six clickable label chips in a FlowLayout, and opening a submission's
 * detail page. Each label tap records a statistics event and opens SearchResultActivity searching
 * tutorials for that label. Every activity started here carries the host BaseActivity's pageName
 * as prePageName.
 */
package com.sysalor.drawshowlite.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.activity.DetailActivity;
import com.sysalor.drawshowlite.activity.ListActivity;
import com.sysalor.drawshowlite.activity.SearchResultActivity;
import com.sysalor.drawshowlite.api.DsApi;
import com.sysalor.drawshowlite.base.BaseActivity;
import com.sysalor.drawshowlite.bean.MenusConfigBean;
import com.sysalor.drawshowlite.bean.SubmitBean;
import com.sysalor.drawshowlite.util.ColorUtil;
import com.sysalor.drawshowlite.util.GsonUtil;
import com.sysalor.drawshowlite.util.ViewPressEffectHelper;
import com.sysalor.drawshowlite.view.FlowLayout;

import java.util.List;

public class BaseDetailFragment extends BaseFragment {

    public void hideSoftKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless the user opened it explicitly; the window
        // token comes from the passed view.
        manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected void initHead(View view, final MenusConfigBean.MenusBean menusBean) {
        view.findViewById(R.id.ll_head).setVisibility(View.VISIBLE);
        // As in BaseCptFragment.initHead, list-mode beans and folder type "3" get a visible header
        // with no title or click action.
        if (menusBean.isList() || "3".equals(menusBean.getIsFolder())) {
            return;
        }
        ImageView icon = view.findViewById(R.id.icon);
        TextView title = view.findViewById(R.id.title);
        // Left padding uses the x10 dimension, taken in pixels and cast to int, which truncates
        // any fraction.
        title.setPadding((int)getContext().getResources().getDimension(R.dimen.x10), 0,0,0);
        title.setText(menusBean.getName());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ListActivity.class);
                // The Gson round trip copies the bean, so setList(true) leaves the caller's
                // menusBean unchanged.
                MenusConfigBean.MenusBean bean = GsonUtil.changeGsonToBean(GsonUtil.createGsonString(menusBean), MenusConfigBean.MenusBean.class);
                bean.setList(true);
                intent.putExtra("menusBean", bean);
                intent.putExtra("prePageName", ((BaseActivity) getActivity()).pageName);
                getActivity().startActivity(intent);
            }
        });
        if (TextUtils.isEmpty(menusBean.getIco())) {
            // GONE removes the icon's space entirely; a non-empty code keeps whatever image the
            // layout shows.
            icon.setVisibility(View.GONE);
        }
    }

    public void initLayout(FlowLayout mFlLabels, List<String> labels, boolean isColor) {
        // Clearing first lets repeated calls replace the chips instead of appending to them.
        mFlLabels.removeAllViews();
        // At most six labels are shown: a list of 8 yields 6 chips, a list of 3 yields 3, and an
        // empty list none.
        for (int i = 0; i < labels.size() && i < 6; i++) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_labels, null);
            final TextView text = view.findViewById(R.id.text);
            ViewPressEffectHelper.attach(text);
            text.setText(labels.get(i));

            // Each chip draws a fresh pair, index 0 for the background tint and index 1 for the
            // text colour; the grey branch does not use the pair.
            String[] colors = ColorUtil.getRandomColor();
            if (isColor) {
                // mutate() gives this chip its own drawable state, so tinting it does not recolour
                // other chips that share the bg_labels resource.
                Drawable drawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.bg_labels).mutate());
                DrawableCompat.setTint(drawable, Color.parseColor(colors[0]));
                text.setBackgroundDrawable(drawable);
                text.setTextColor(Color.parseColor(colors[1]));
            } else {
                Drawable drawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.bg_labels).mutate());
                DrawableCompat.setTint(drawable, Color.parseColor("#eeeeee"));
                text.setBackgroundDrawable(drawable);
            }

            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the activated state before leaving the screen; the trimmed chip text
                    // becomes the search keyword.
                    text.setActivated(!text.isActivated());
                    String label = text.getText().toString().trim();
                    //检索打点
                    DsApi.getInstance().statisticsUserBehavior(BaseDetailFragment.this, label, 999, 0l);
                    Intent intent = new Intent(getContext(), SearchResultActivity.class);
                    intent.putExtra("searchResutlPageFlag","searchresult_flag_tutorial");
                    intent.putExtra("searchKeyWords", label);
                    intent.putExtra("prePageName", ((BaseActivity) getActivity()).pageName);
                    startActivity(intent);
                }
            });
            mFlLabels.addView(view);
        }
    }

    public void jumpToSubmitDetialActivity(SubmitBean.ListBean submitBean) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("SubmitBean", submitBean);
        intent.putExtra("IsSubmit", true);
        intent.putExtra("prePageName", ((BaseActivity) getActivity()).pageName);
        getActivity().startActivity(intent);
    }
}
