/*
 * Search entry screen where the user types a keyword or taps a label loaded from the server.
 * Either way, it opens SearchResultActivity with the keyword and the flag
 * "searchresult_flag_tutorial". mKeyWords is the shared state: the text watcher, label taps, the
 * keyboard search action and the icon click all write it, and starActivitySearchResult reads it.
 * This screen is not finished when a search starts, so back from the results returns here.
 */
package com.sysalor.drawshowlite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.adapters.LabelsAdapter;
import com.sysalor.drawshowlite.api.DsApi;
import com.sysalor.drawshowlite.api.SubscriberCallBack;
import com.sysalor.drawshowlite.base.BaseActivity;
import com.sysalor.drawshowlite.bean.LabelBean;
import com.sysalor.drawshowlite.interfaces.IKeyBoardVisibleListener;
import com.sysalor.drawshowlite.listener.WrapTextWatcher;
import com.sysalor.drawshowlite.manager.dslayout.DsGridLayoutManager;
import com.sysalor.drawshowlite.util.ToastUtils;
import com.sysalor.drawshowlite.view.NoCrashImageView;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.etSearch)
    EditText mEtSearch;
    /**
     * The keyword for the next search; whichever path wrote it last wins, and onResume empties it.
     */
    private String mKeyWords = "";
    @BindView(R.id.RecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.ivSearchIcon)
    NoCrashImageView mIvSearchIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        pageName = getString(R.string.flag_page_search_home);
        pageCode = 1012;
        mHasDrawer = false;

        initToolbar();
        initVIew();
        initLabels();
    }

    /**
     * The server's labels; tapping one searches for it as a typed keyword would.
     */
    private void initLabels() {
        // The adapter starts empty and shows the first 24 labels (page 1, size 24) in a
        // three-column grid once the reply arrives.
        final LabelsAdapter labelsAdapter = new LabelsAdapter(R.layout.layout_labels, null);
        mRecyclerView.setLayoutManager(new DsGridLayoutManager(mContext, 3));
        mRecyclerView.setAdapter(labelsAdapter);
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A label's name is searched as it is, without the empty check that typed input
                // goes through.
                mKeyWords = ((LabelBean.LabelsBean) adapter.getItem(position)).getName();
                starActivitySearchResult("searchresult_flag_tutorial");
            }
        });
        DsApi.getInstance().getLables(this, 1, 24, new SubscriberCallBack<LabelBean>() {
            @Override
            public void onNext(LabelBean labelBean) {
                // Replaces the adapter's contents with the received list.
                labelsAdapter.setNewData(labelBean.getList());
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initVIew() {
        //监听输入框值改变
        mEtSearch.addTextChangedListener(new WrapTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Kept untrimmed here; the search actions read the field again and trim it.
                mKeyWords = s.toString();
            }
        });

        //监听键盘搜索事件
        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Returning true consumes it; other
                // actions return false and get their usual handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mKeyWords = mEtSearch.getText().toString().trim();
                    if (TextUtils.isEmpty(mKeyWords)) {
                        Toast.makeText(mContext, getResources().getString(R.string.search_9), Toast.LENGTH_SHORT).show();
                    } else {
                        starActivitySearchResult("searchresult_flag_tutorial");

                    }
                    return true;
                }
                return false;
            }
        });

        //键盘高度监听
        addOnSoftKeyBoardVisibleListeners(SearchActivity.this, new IKeyBoardVisibleListener() {
            @Override
            public void onSoftKeyBoardVisible(boolean visible, int heightParamsDifference) {
                hideVirmKey();
            }
        });

    }

    private void initToolbar() {
        // Looks up the same toolbar id that ButterKnife has already bound.
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(getString(R.string.search_4));
        mToolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.bg_bigpic_back));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back opens MainActivity with this page's name and finishes this screen.
                Intent intent = new Intent(SearchActivity.this, MainActivity.class);
                intent.putExtra("prePageName", pageName);
                startActivity(intent);
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        // Emptied on every return; the field's text is kept, and the search paths read it again
        // when they run.
        mKeyWords = "";
        super.onResume();
    }

    /**
     * Reached through the generated binding's click listener. The empty check runs before the
     * switch, so an empty field only shows the toast.
     */
    @OnClick({R.id.ivSearchIcon})
    public void onViewClicked(View view) {
        mKeyWords = mEtSearch.getText().toString().trim();
        if (TextUtils.isEmpty(mKeyWords)) {
            ToastUtils.makeText(R.string.search_9, Toast.LENGTH_SHORT).show();
        } else {
            switch (view.getId()) {
                case R.id.ivSearchIcon:  //跳转到 搜索结果页面
                    starActivitySearchResult("searchresult_flag_tutorial");
                    break;
            }
        }
    }

    /**
     * SearchResultActivity reads all three extras: the flag picks the first page, the keywords go
     * to its fragments, and prePageName records where the user came from.
     */
    public void starActivitySearchResult(String searchResutlPageFlag) {
        Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
        intent.putExtra("searchResutlPageFlag", searchResutlPageFlag);
        intent.putExtra("searchKeyWords", mKeyWords);
        intent.putExtra("prePageName", pageName);
        startActivity(intent);
    }

}
