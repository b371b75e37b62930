/*
 * Shows one message passed from the message list: its title, its body with an indented first line,
 * and its date. onCreate binds the views and sets up the toolbar first. Only when the
 * "OfficalMessage" extra is present does initData fill the views; otherwise they keep what the
 * layout sets.
 */
package com.sysalor.drawshowlite.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.base.BaseActivity;
import com.sysalor.drawshowlite.bean.MessageBean;
import com.sysalor.drawshowlite.util.DeviceUtil;
import com.sysalor.drawshowlite.util.TimeUtil;

public class OfficialMessageDetailActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.date)
    TextView date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official_message_detail);
        ButterKnife.bind(this);
        mHasDrawer = false;
        pageName = getString(R.string.flag_page_message_official);

        initView();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The key's spelling must match the putExtra in MessageActivity, or nothing is shown.
            MessageBean.ListBean listBean = (MessageBean.ListBean) extras.getSerializable("OfficalMessage");
            if (listBean != null) {
                initData(listBean);
            }
        }

    }

    private void initData(MessageBean.ListBean listBean) {
        String language = DeviceUtil.getLanguageCode();
        // A message titled "DrawShow" gets a fixed Chinese title when the device language code is
        // "zh"; every other title is shown as sent.
        if ("DrawShow".equals(listBean.getTitle())) {
            if ("zh".equals(language)) {
                title.setText("角虫绘图");
            } else {
                title.setText(listBean.getTitle());

            }
        } else {
            title.setText(listBean.getTitle());
        }
        // This text is overwritten below; only the TimeFormating2 form, after two blank lines,
        // stays on screen.
        date.setText(TimeUtil.TimeFormating(listBean.getCreateTime()));
        // Six spaces are prepended and the span covers exactly those six characters (0 to 6), so
        // the body's first line starts indented while the body text keeps its colour.
        SpannableStringBuilder builder = new SpannableStringBuilder("      " + listBean.getBody());
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.TRANSPARENT);
        builder.setSpan(foregroundColorSpan, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        content.setText(builder);
        date.setText("\n\n" + TimeUtil.TimeFormating2(listBean.getCreateTime()));
    }

    private void initView() {
        setSupportActionBar(toolbar);
        // The action-bar title is left empty because the message title has its own view.
        getSupportActionBar().setTitle("");
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.bg_bigpic_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing returns to the message list, which stays open below this screen.
                finish();
            }
        });

    }
}
