package com.sysalor.drawshowlite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.api.DsApi;
import com.sysalor.drawshowlite.api.SubscriberCallBack;
import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.base.BaseActivity;
import com.sysalor.drawshowlite.bean.BaseBean;
import com.sysalor.drawshowlite.bean.CustInfoBean;
import com.sysalor.drawshowlite.bean.User;
import com.sysalor.drawshowlite.bean.UserBean;
import com.sysalor.drawshowlite.dialog.ChangePasswordDialog;
import com.sysalor.drawshowlite.io.IOHelper;
import com.sysalor.drawshowlite.util.UserUtil;
import com.sysalor.drawshowlite.view.HeadView;

/**
 * The logged-in user's profile: avatar, nickname and signature, and the password dialog.
 */
public class EditProfileActivity extends BaseActivity implements View.OnClickListener {
    private final int SELECT_PHOTO = 1;

    private HeadView mHeadView;
    private EditText mNickName;
    private EditText mSignature;
    private TextView mMail;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_profile);
        pageName = getString(R.string.flag_page_edit_profile);
        pageCode = 1008;
        super.onCreate(savedInstanceState);
        mHasDrawer = false;
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.edit_profile_title));
        toolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.icon_back));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mHeadView = findViewById(R.id.headView);
        mNickName = findViewById(R.id.edittext_nickname);
        mSignature = findViewById(R.id.edittext_signature);
        mMail = findViewById(R.id.textview_mail);
        mHeadView.setOnClickListener(this);
        findViewById(R.id.textview_change_password).setOnClickListener(this);
        findViewById(R.id.button_save).setOnClickListener(this);

        User user = App.getInstance().getsUser();
        mNickName.setText(user.getNickName());
        mMail.setText(user.getMail());
        DsApi.getInstance().getOthersInfo(this, getIntent().getIntExtra("custId", user.getCustId()), new SubscriberCallBack<UserBean>() {
            @Override
            public void onNext(UserBean userBean) {
                CustInfoBean info = userBean.getCustInfo();
                mHeadView.setHeadAndPendant1(info.getImage(), info.getPendant());
                mNickName.setText(info.getUserName());
                mSignature.setText(info.getSignature());
                mMail.setText(info.getEmail());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headView:
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, SELECT_PHOTO);
                break;
            case R.id.textview_change_password:
                new ChangePasswordDialog(mContext).show();
                break;
            case R.id.button_save:
                String nickName = mNickName.getText().toString().trim();
                if (TextUtils.isEmpty(nickName)) {
                    mNickName.setError(getString(R.string.error_field_required));
                    return;
                }
                DsApi.getInstance().changeNickNameOrSignature(this, nickName, mSignature.getText().toString().trim(),
                        new SubscriberCallBack<BaseBean>() {
                            @Override
                            public void onNext(BaseBean baseBean) {
                                Toast.makeText(mContext, "000".equals(baseBean.getSuccess()) ?
                                        R.string.edit_profile_saved : R.string.send_fail, Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == SELECT_PHOTO && data != null) {
            String path = IOHelper.getFileAbsolutePath(mContext, data.getData());
            mHeadView.setHeadFromFile(path, null);
            UserUtil.uploadUserHeadImage(this, path);
        }
    }
}
