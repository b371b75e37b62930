/*
 * Drives one screen that switches between a landing view, email sign-up, login, verification-code
 * request and new-password entry by toggling view visibility to match the State held in mState.
 * Clicks route through onClick, which validates the visible fields and calls DsApi. Each
 * SubscriberCallBack turns the server reply into a what code posted to mHandler, and the handler
 * updates focus, errors, toasts and the progress overlay. Recovery needs its calls in order: a
 * code request stores sessionId, verifying the code stores email and moves to NEW_PASSWORD, and
 * setNewPassword then sends both with the new password and logs in. EventBus subscribers take
 * toast, login-result and user-info events, and a successful login or sign-up ends in a delayed
 * TIP_DISPLAY_FINISH that closes the activity and posts Events.UserInfoModify.
 */
package com.sysalor.drawshowlite.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sysalor.drawshowlite.R;
import com.sysalor.drawshowlite.api.DsApi;
import com.sysalor.drawshowlite.api.SubscriberCallBack;
import com.sysalor.drawshowlite.base.App;
import com.sysalor.drawshowlite.base.BaseActivity;
import com.sysalor.drawshowlite.bean.BaseBean;
import com.sysalor.drawshowlite.bean.LoginResultBean;
import com.sysalor.drawshowlite.bean.RegistResultBean;
import com.sysalor.drawshowlite.io.IOHelper;
import com.sysalor.drawshowlite.listener.WrapTextWatcher;
import com.sysalor.drawshowlite.service.Events;
import com.sysalor.drawshowlite.util.FileUtil;
import com.sysalor.drawshowlite.util.SpUtil;
import com.sysalor.drawshowlite.util.StringUtil;
import com.sysalor.drawshowlite.util.ToastUtils;
import com.sysalor.drawshowlite.view.TimeCountUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message.what codes for mHandler; the network callbacks send these through sendMessage and
     * handleMessage switches on them. RESULT_RESET_PASSWORD_SUCCESS means the emailed code was
     * verified, and TIP_DISPLAY_FINISH closes the screen.
     */
    private static final int RESULT_SIGN_UP_SUCCESS = 1;
    private static final int RESULT_SIGN_UP_FAIL = 2;
    private static final int RESULT_LOGIN_SUCCESS = 3;
    private static final int RESULT_LOGIN_FAIL = 4;
    private static final int RESULT_RESET_PASSWORD_SUCCESS = 5;
    private static final int RESULT_RESET_PASSWORD_FAIL = 6;
    private static final int RESULT_GET_VERIFICATION_CODE_SUCCESS = 7;
    private static final int RESULT_GET_VERIFICATION_CODE_FAIL = 8;
    private static final int RESULT_LOGIN_PASSWORD_ERROR = 9;
    private static final int TIP_DISPLAY_FINISH = 0;

    /**
     * Compile-time switches read only in the SIGN_UP branch of setState; with both false, the
     * Google and Facebook buttons are set GONE there.
     */
    private static final boolean SUPPORT_GOOGLE_LOGIN = false;
    private static final boolean SUPPORT_FACEBOOK_LOGIN = false;

    private Toolbar mToolbar;


    /**
     * Screen modes; setState applies each one's set of visible views, and onClick picks the
     * confirm action from the current value. DEFAULT is the landing view with the email sign-up
     * button and the sign-in link.
     */
    enum State {
        DEFAULT,
        SIGN_UP,
        LOGIN,
        RESET_PASSWORD,
        NEW_PASSWORD
    }

    /**
     * Current mode; goBack finishes only from DEFAULT and otherwise returns to DEFAULT.
     */
    private State mState;

    // Layout
    private View mForeground;
    private View mTitleView, mDividerView;
    private ImageView mBackGroundImage;
    private Button mGoogleLoginBtn, mFaceBookLoginBtn, mEmailLoginBtn, mLoginTipTextView;
    private EditText mEmailEditText, mPasswordEditText, mNameEditText, mVerificationCodeTextView, mNewPasswordEditText;
    private TextInputLayout mNameInputLayout, mEmailInputLayout, mVerificationInputLayout, mNewPasswordInputLayout;
    private TextInputLayout mPasswordInputLayout;
    private TextView mLoginTextView, mLicenseTextView, mForgetTextView;
    private TextView mResetPasswordTextView, mResetPasswordTitleTextView, mSendVerificationCodeTextView;
    private RelativeLayout mRlverification;
    private TimeCountUtil timeCountUtil;
    // 注册登录注册栏
    private View mLoginTipView;
    // 顶部书屏
    private ImageView logoImageView;

    // 是否大屏
    private boolean isTablet;

    /**
     * Address copied from the email field when the code check succeeds; setNewPassword sends it
     * and logs in with it after NEW_PASSWORD has hidden the email field. Local variables named
     * email in the attempt methods shadow it.
     */
    private String email;
    /**
     * Taken from a successful verification-code reply and spliced into the session strings for
     * verifyVerificationCode and resetPassword; until such a reply arrives it is null, and string
     * concatenation then writes the text null.
     */
    private String sessionId;

    private View mProgress;

    /**
     * Built during construction on the main thread, so its callback and any posted Runnable run on
     * the UI thread whatever thread the network callback or EventBus event came from. Returning
     * true marks each message handled.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case RESULT_SIGN_UP_SUCCESS:
                    showProgress(false);
                    ToastUtils.makeText(getString(R.string.register_success), Toast.LENGTH_SHORT).show();
                    // The screen closes 500 ms later through TIP_DISPLAY_FINISH, after the toast
                    // has been shown.
                    mHandler.sendEmptyMessageDelayed(TIP_DISPLAY_FINISH, 500);
                    break;
                case RESULT_SIGN_UP_FAIL:
                    showProgress(false);
                    // msg.obj holds either the server message or the register_error string; it is
                    // shown both as the email field error and as a toast.
                    setError(mEmailInputLayout, (String) msg.obj);
                    mEmailEditText.requestFocus();
                    ToastUtils.makeText((CharSequence) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case RESULT_LOGIN_SUCCESS:
                    showProgress(false);
                    ToastUtils.makeText(getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                    mHandler.sendEmptyMessageDelayed(TIP_DISPLAY_FINISH, 500);
                    break;
                case RESULT_LOGIN_FAIL:
                    showProgress(false);
                    // The fixed timed-out text is shown whatever msg.obj carries.
                    ToastUtils.makeText(getString(R.string.error_request_timed_out), Toast.LENGTH_SHORT).show();
                    break;
                // Sent for any login reply whose success code is not "000", so every refusal from
                // the server appears as an incorrect password.
                case RESULT_LOGIN_PASSWORD_ERROR:
                    showProgress(false);
                    mPasswordEditText.requestFocus();
                    setError(mPasswordInputLayout, getString(R.string.error_incorrect_password));
                    break;
                case TIP_DISPLAY_FINISH:
                    // The intent action is read before finish(); after finishing,
                    // Events.UserInfoModify is posted on EventBus.
                    final String action = getIntent().getAction();
                    finish();
                    if (App.getInstance().getsUser().isLogined() && "userCenter".equals(action)) {

                    }
                    EventBus.getDefault().post(new Events.UserInfoModify());
                    break;
                case RESULT_RESET_PASSWORD_SUCCESS:
                    // Code verified: switch to new-password entry and copy the address into the
                    // email member, because NEW_PASSWORD hides the email field and setNewPassword
                    // reads the member. The progress overlay is hidden by the callback in
                    // sendResetPassword, not here.
                    setState(State.NEW_PASSWORD);
                    if (mEmailEditText != null) {
                        email = mEmailEditText.getText().toString();
                    }
                    break;
                case RESULT_RESET_PASSWORD_FAIL:
                    showProgress(false);
                    ToastUtils.makeText((String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case RESULT_GET_VERIFICATION_CODE_SUCCESS:
                    // Focus moves to the code box so the emailed code can be typed next.
                    mVerificationCodeTextView.requestFocus();
                    ToastUtils.makeText((String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case RESULT_GET_VERIFICATION_CODE_FAIL:
                    mEmailEditText.requestFocus();
                    ToastUtils.makeText((String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
            return true;
        }
    });

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The layout, pageName, pageCode and EventBus registration are set before super.onCreate,
        // so they are already in place when the base class's onCreate runs.
        setContentView(R.layout.activity_login);
        pageName = getString(R.string.flag_page_login);
        pageCode = 1007;
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // A single space keeps the action bar title blank.
        getSupportActionBar().setTitle(" ");
        mToolbar.setNavigationIcon(getResources().getDrawable(R.mipmap.icon_back));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Fixed to true, so SIGN_UP keeps the logo INVISIBLE and the title VISIBLE.
        isTablet = true;
        initBackGroundImage();
        initControl();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Removes the subscription made in onCreate before the base teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Only makes the foreground view visible; mBackGroundImage is looked up but not changed here.
     */
    private void initBackGroundImage() {
        mBackGroundImage = findViewById(R.id.image_sign_up);
        mForeground = findViewById(R.id.foregroud);
        mForeground.setVisibility(View.VISIBLE);

    }

    private boolean getImage() {
        return FileUtil.fileExist(IOHelper.getSplashImageFolder() + ".l");
    }

    /**
     * Looks up the views that setState toggles and wires click listeners, then gives each input
     * goneError so a typed change clears its error.
     */
    private void initControl() {
        logoImageView = findViewById(R.id.image_ks);
        mTitleView = findViewById(R.id.auth_layout_join_ks);
        mGoogleLoginBtn = findViewById(R.id.fragment_auth_sign_up_root_google);
        mGoogleLoginBtn.setOnClickListener(this);
        mFaceBookLoginBtn = findViewById(R.id.fragment_auth_sign_up_root_facebook);
        mEmailLoginBtn = findViewById(R.id.fragment_auth_sign_up_root_email);
        mEmailLoginBtn.setOnClickListener(this);
        mEmailInputLayout = findViewById(R.id.email_inputLayout);
        mEmailEditText = findViewById(R.id.fragment_auth_field_email);
        mPasswordInputLayout = findViewById(R.id.password_inputLayout);
        mPasswordEditText = findViewById(R.id.fragment_auth_field_password);
        mNameInputLayout = findViewById(R.id.nickNameInputLayout);
        mNameEditText = findViewById(R.id.fragment_auth_sign_up_email_field_nickname);
        mLicenseTextView = findViewById(R.id.fragment_auth_sign_up_terms);
        mLoginTextView = findViewById(R.id.fragment_auth_sign_up_confirm);
        mLoginTextView.setOnClickListener(this);
        mLoginTipTextView = findViewById(R.id.tv_sign_in);
        mLoginTipTextView.setOnClickListener(this);
        mLoginTipView = findViewById(R.id.fragment_auth_sign_up_layout_login);
        mDividerView = findViewById(R.id.auth_layout_or_divider);
        mForgetTextView = findViewById(R.id.fragment_auth_log_in_forgotten_pwd);
        mForgetTextView.setOnClickListener(this);
        // Underlines the forgotten-password link by setting the flag on its text Paint.
        mForgetTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mResetPasswordTextView = findViewById(R.id.reset_password_header);
        mResetPasswordTextView.setOnClickListener(this);
        mResetPasswordTitleTextView = findViewById(R.id.reset_password_header);
        //验证码
        mRlverification = findViewById(R.id.rl_verification);
        mVerificationInputLayout = findViewById(R.id.verificationInputLayout);
        mVerificationCodeTextView = findViewById(R.id.edittext_verification);
        mSendVerificationCodeTextView = findViewById(R.id.textview_get_verification);
        mSendVerificationCodeTextView.setOnClickListener(this);
        mNewPasswordInputLayout = findViewById(R.id.newPasswordInputLayout);
        mNewPasswordEditText = findViewById(R.id.edittext_new_password);
        mProgress = findViewById(R.id.framlayout_progress);
        goneError(mPasswordEditText, mPasswordInputLayout);
        goneError(mEmailEditText, mEmailInputLayout);
        goneError(mNameEditText, mNameInputLayout);
        goneError(mVerificationCodeTextView, mVerificationInputLayout);
        goneError(mNewPasswordEditText, mNewPasswordInputLayout);
    }

    /**
     * Any edit to the field disables and clears the layout's error, so an error set by validation
     * lasts only until the user types.
     */
    private void goneError(EditText editText, final TextInputLayout inputLayout) {
        editText.addTextChangedListener(new WrapTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                setError(inputLayout, null, false);
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Assigns the state without calling setState, so the views keep the visibility given in
        // activity_login until the first transition.
        mState = State.DEFAULT;
        logoImageView.setVisibility(View.INVISIBLE);
    }

    /**
     * Applies one screen mode by setting the visibility of each form view explicitly. Views are
     * shared between modes, so a branch must undo what the previous mode showed. For example, the
     * password layout is the login password in LOGIN and the first of two new-password boxes in
     * NEW_PASSWORD, which is why NEW_PASSWORD changes its hint and DEFAULT resets it.
     */
    private void setState(State mState) {
        this.mState = mState;

        switch (mState) {
            case DEFAULT:
                mEmailEditText.setVisibility(View.GONE);
                mEmailInputLayout.setVisibility(View.GONE);
                mPasswordInputLayout.setVisibility(View.GONE);
                mPasswordEditText.setVisibility(View.GONE);
                mNameInputLayout.setVisibility(View.GONE);
                mNameEditText.setVisibility(View.GONE);
                mLicenseTextView.setVisibility(View.GONE);
                mLoginTextView.setVisibility(View.GONE);


                mResetPasswordTextView.setVisibility(View.GONE);
                mForgetTextView.setVisibility(View.GONE);
                mDividerView.setVisibility(View.GONE);
                mRlverification.setVisibility(View.GONE);

                mNewPasswordEditText.setVisibility(View.GONE);
                mNewPasswordInputLayout.setVisibility(View.GONE);

                mTitleView.setVisibility(View.VISIBLE);
                mEmailLoginBtn.setVisibility(View.VISIBLE);
                mLoginTipView.setVisibility(View.VISIBLE);


                mPasswordInputLayout.setHint(getString(R.string.edit_profile_password));
                break;
            case LOGIN:

                logoImageView.setVisibility(View.INVISIBLE);

                mTitleView.setVisibility(View.GONE);
                // LOGIN and SIGN_UP share the confirm view, so its background and text are set
                // again in each mode.
                mLoginTextView.setBackgroundResource(R.drawable.bg_login_sign_in);
                mEmailLoginBtn.setVisibility(View.GONE);
                mNameInputLayout.setVisibility(View.GONE);
                mNameEditText.setVisibility(View.GONE);
                mLicenseTextView.setVisibility(View.GONE);
                mLoginTipView.setVisibility(View.GONE);
                mResetPasswordTextView.setVisibility(View.GONE);

                mRlverification.setVisibility(View.GONE);
                mNewPasswordEditText.setVisibility(View.GONE);
                mNewPasswordInputLayout.setVisibility(View.GONE);

                mDividerView.setVisibility(View.VISIBLE);
                mEmailInputLayout.setVisibility(View.VISIBLE);
                mEmailEditText.setVisibility(View.VISIBLE);
                mPasswordInputLayout.setVisibility(View.VISIBLE);
                mPasswordEditText.setVisibility(View.VISIBLE);
                mLoginTextView.setVisibility(View.VISIBLE);
                mForgetTextView.setVisibility(View.VISIBLE);

                mLoginTextView.setText(R.string.social_auth_log_in);

                // Prefills from the SpUtil keys "mail" and "pwd", falling back to empty strings.
                mEmailEditText.setText(SpUtil.read(mContext, "mail", ""));
                mPasswordEditText.setText(SpUtil.read(mContext, "pwd", ""));

                break;
            case SIGN_UP:

                // With isTablet true, the logo keeps its space while hidden (INVISIBLE) and the
                // title stays shown.
                logoImageView.setVisibility(isTablet ? View.INVISIBLE : View.GONE);
                mTitleView.setVisibility(isTablet ? View.VISIBLE : View.GONE);
                mLoginTextView.setBackgroundResource(R.drawable.bg_login_register);

                mGoogleLoginBtn.setVisibility(SUPPORT_GOOGLE_LOGIN ? View.VISIBLE : View.GONE);
                mFaceBookLoginBtn.setVisibility(SUPPORT_FACEBOOK_LOGIN ? View.VISIBLE : View.GONE);
                mEmailLoginBtn.setVisibility(View.GONE);
                mResetPasswordTextView.setVisibility(View.GONE);
                mForgetTextView.setVisibility(View.GONE);
                mDividerView.setVisibility(View.GONE);
                mRlverification.setVisibility(View.GONE);

                mEmailInputLayout.setVisibility(View.VISIBLE);
                mEmailEditText.setVisibility(View.VISIBLE);
                mPasswordInputLayout.setVisibility(View.VISIBLE);
                mPasswordEditText.setVisibility(View.VISIBLE);
                mNameInputLayout.setVisibility(View.VISIBLE);

                mNewPasswordEditText.setVisibility(View.GONE);
                mNewPasswordInputLayout.setVisibility(View.GONE);

                mNameEditText.setVisibility(View.VISIBLE);
                mLicenseTextView.setVisibility(View.VISIBLE);
                mLoginTextView.setVisibility(View.VISIBLE);

                mLoginTipView.setVisibility(View.GONE);
                mLoginTextView.setText(R.string.social_auth_button);
                break;


            case RESET_PASSWORD:


                mTitleView.setVisibility(View.GONE);

                mTitleView.setVisibility(View.GONE);
                mEmailLoginBtn.setVisibility(View.GONE);
                mNameInputLayout.setVisibility(View.GONE);
                mNameEditText.setVisibility(View.GONE);
                mLicenseTextView.setVisibility(View.GONE);
                mLoginTipView.setVisibility(View.GONE);

                mGoogleLoginBtn.setVisibility(View.GONE);
                mFaceBookLoginBtn.setVisibility(View.GONE);
                mDividerView.setVisibility(View.GONE);
                mPasswordInputLayout.setVisibility(View.GONE);
                mPasswordEditText.setVisibility(View.GONE);
                mForgetTextView.setVisibility(View.GONE);
                mNewPasswordEditText.setVisibility(View.GONE);
                mNewPasswordInputLayout.setVisibility(View.GONE);

                // Shows the verification row, with the code box and the send-code link, beside the
                // email field; the confirm button then runs attemptResetPassword.
                mRlverification.setVisibility(View.VISIBLE);

                mEmailInputLayout.setVisibility(View.VISIBLE);
                mEmailEditText.setVisibility(View.VISIBLE);
                mResetPasswordTitleTextView.setVisibility(View.VISIBLE);


                mLoginTextView.setVisibility(View.VISIBLE);

                mLoginTextView.setText(R.string.password_forgotten_reset_btn);
                break;
            case NEW_PASSWORD:


                mTitleView.setVisibility(View.GONE);

                mTitleView.setVisibility(View.GONE);
                mEmailLoginBtn.setVisibility(View.GONE);
                mNameInputLayout.setVisibility(View.GONE);
                mNameEditText.setVisibility(View.GONE);
                mLicenseTextView.setVisibility(View.GONE);
                mLoginTipView.setVisibility(View.GONE);

                mGoogleLoginBtn.setVisibility(View.GONE);
                mFaceBookLoginBtn.setVisibility(View.GONE);
                mDividerView.setVisibility(View.GONE);
                // The password layout is reused here as the first new-password box; setNewPassword
                // requires it to match mNewPasswordEditText.
                mPasswordInputLayout.setVisibility(View.VISIBLE);
                mPasswordEditText.setVisibility(View.VISIBLE);
                mForgetTextView.setVisibility(View.GONE);

                mRlverification.setVisibility(View.GONE);

                mEmailInputLayout.setVisibility(View.GONE);
                mEmailEditText.setVisibility(View.GONE);
                mResetPasswordTitleTextView.setVisibility(View.GONE);
                mNewPasswordEditText.setVisibility(View.VISIBLE);
                mNewPasswordInputLayout.setVisibility(View.VISIBLE);


                mLoginTextView.setVisibility(View.VISIBLE);
                mPasswordInputLayout.setHint(getString(R.string.new_password_hint));

                mLoginTextView.setText(R.string.login_4);
                break;
        }
    }

    /**
     * Turns error display on before setting the text; the three-argument overload lets callers
     * pass false with null to hide the error line.
     */
    private void setError(TextInputLayout inputLayout, CharSequence error) {
        inputLayout.setErrorEnabled(true);
        inputLayout.setError(error);
    }

    private void setError(TextInputLayout inputLayout, CharSequence error, boolean isEnabled) {
        inputLayout.setErrorEnabled(isEnabled);
        inputLayout.setError(error);
    }


    /**
     * Shows or hides the loading overlay. On API 13 and above, visibility is set at once and alpha
     * is animated over the platform short animation time, and the final visibility is set again
     * when the animation ends; on older versions only visibility changes.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
            mProgress.setVisibility(show ? View.VISIBLE : View.GONE);
            mProgress.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mProgress.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            mProgress.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Validates the login form and calls loginDrawShow only if both checks pass. An empty password
     * is not flagged, because only a non-empty invalid password fails. The email check runs last,
     * so when both fail (an invalid password and a blank email) both errors show and focus goes to
     * the email field.
     */
    private void attemptLogin() {
        // Reset errors.
        setError(mEmailInputLayout, null, false);
        setError(mPasswordInputLayout, null, false);

        // Store values at the time of the login attempt.
        String email = mEmailEditText.getText().toString();
        String password = mPasswordEditText.getText().toString();

        boolean cancel = false;
        View focusView = null;
        // Check for a valid password, if the user entered one.
        if (!TextUtils.isEmpty(password) && !StringUtil.isValidPassword(password)) {
            setError(mPasswordInputLayout, getString(R.string.password_tip));
            focusView = mPasswordEditText;
            cancel = true;
        }

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            setError(mEmailInputLayout, getString(R.string.error_field_required));
            focusView = mEmailEditText;
            cancel = true;
        } else if (!StringUtil.isValidMail(email)) {
            setError(mEmailInputLayout, getString(R.string.error_invalid_email));
            focusView = mEmailEditText;
            cancel = true;
        }

        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            loginDrawShow(email, password);
        }
    }




    /**
     * Shows the progress overlay and sends the login request, handing the outcome to mHandler.
     * Success requires the reply's success code to equal "000". Any other code becomes
     * RESULT_LOGIN_PASSWORD_ERROR, and a thrown error becomes RESULT_LOGIN_FAIL.
     */
    private void loginDrawShow(String email, String password) {
        showProgress(true);
        DsApi.getInstance().login(this, 1, email, password, null, null, null, new SubscriberCallBack<LoginResultBean>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                sendMessage(RESULT_LOGIN_FAIL, getString(R.string.error_request_timed_out));
            }

            @Override
            public void onNext(LoginResultBean loginResultBean) {
                if ("000".equals(loginResultBean.getSuccess())) {
                    sendMessage(RESULT_LOGIN_SUCCESS, loginResultBean.getMsg());
                } else {
                    sendMessage(RESULT_LOGIN_PASSWORD_ERROR, loginResultBean.getMsg());
                }
            }
        });
    }

    /**
     * Puts the text in msg.obj and queues the message; handleMessage casts obj back to String or
     * CharSequence.
     */
    private void sendMessage(int what, String message) {
        mHandler.obtainMessage(what, message).sendToTarget();
    }




    // --------- SIGN UP Function START--------- //
    public void attemptCreate() {
        // Store values at the time of the sign-up attempt.
        View focusView = null;
        // Checks run in the order name, email, password, and each later check is skipped once one
        // fails, so at most one error shows. For example, a blank name with a bad email marks only
        // the name.
        final String name = mNameEditText.getText().toString();
        final String email = mEmailEditText.getText().toString();
        final String password = mPasswordEditText.getText().toString();


        boolean cancel = false;
        if (TextUtils.isEmpty(name)) {
            setError(mNameInputLayout, getString(R.string.error_field_required));
            focusView = mNameEditText;
            cancel = true;
        }

        if (!cancel) {
            if (TextUtils.isEmpty(email)) {
                setError(mEmailInputLayout, getString(R.string.error_field_required));
                focusView = mEmailEditText;
                cancel = true;
            } else if (!StringUtil.isValidMail(email)) {
                setError(mEmailInputLayout, getString(R.string.error_invalid_email));
                focusView = mEmailEditText;
                cancel = true;
            }
        }

        if (!cancel) {
            if (TextUtils.isEmpty(password)) {
                setError(mPasswordInputLayout, getString(R.string.error_field_required));
                focusView = mPasswordEditText;
                cancel = true;
            } else if (!StringUtil.isValidPassword(password)) {
                setError(mPasswordInputLayout, getString(R.string.password_tip));
                focusView = mPasswordEditText;
                cancel = true;
            }
        }

        if (cancel) {
            // There was an error; don't attempt sign-up and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // 进行注册操作
            mLoginTextView.setEnabled(false);
            // The confirm button was disabled just above to block a second submission; both
            // callbacks in registerUser enable it again.
            registerUser(name, email, password);
        }
    }

    /**
     * 进行注册操作
     *
     * @param name
     * @param email
     * @param password
     */
    private void registerUser(String name, String email, String password) {
        // Calls regist and maps the reply: code "000" gives RESULT_SIGN_UP_SUCCESS, any other code
        // sends the server message, and an error sends register_error. handleMessage puts both
        // failures on the email field.
        showProgress(true);
        DsApi.getInstance().regist(this, name, email, password, new SubscriberCallBack<RegistResultBean>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mLoginTextView.setEnabled(true);
                sendMessage(RESULT_SIGN_UP_FAIL, getString(R.string.register_error));
            }

            @Override
            public void onNext(RegistResultBean registResultBean) {
                mLoginTextView.setEnabled(true);
                if ("000".equals(registResultBean.getSuccess())) {
                    sendMessage(RESULT_SIGN_UP_SUCCESS, getString(R.string.register_success));
                } else {
                    sendMessage(RESULT_SIGN_UP_FAIL, registResultBean.getMsg());
                }
            }
        });
    }

    // --------- SIGN UP Function END--------- //

    // --------- RECOVER Function START--------- //
    public void attemptRecover() {

        // Validates only the email and then requests a code; a failed check focuses the email
        // field.
        String email = mEmailEditText.getText().toString();
        boolean cancel = false;
        View focusView = null;
        if (TextUtils.isEmpty(email)) {
            setError(mEmailInputLayout, getString(R.string.error_field_required));
            focusView = mEmailEditText;
            cancel = true;

        } else if (!StringUtil.isValidMail(email)) {
            setError(mEmailInputLayout, getString(R.string.error_invalid_email));
            focusView = mEmailEditText;
            cancel = true;
        }
        if (cancel) {
            focusView.requestFocus();
        } else {
            sendVerificationCode(email);
        }
    }

    /**
     * 向用户发送验证码
     *
     * @param email
     */
    private void sendVerificationCode(String email) {
        // The countdown is created once and reused: 60000 ms in total with 1000 ms ticks on the
        // send-code link. Its progress and end texts are set again before each start, and it
        // starts before the request is sent.
        if (timeCountUtil == null) {
            timeCountUtil = new TimeCountUtil(this, 60000, 1000, mSendVerificationCodeTextView);
        }
        timeCountUtil.setProgressDes(getString(R.string.resend_verification));
        timeCountUtil.setEndDes(getResources().getString(R.string.action_recover_again));
        timeCountUtil.start();

        // Every reply or error cancels the countdown and calls onFinish directly, so the end text
        // appears as soon as the server answers. For example, a reply after 3 s ends a countdown
        // that would otherwise run 60 s. Only a "000" reply stores sessionId.
        DsApi.getInstance().sendVerificationCodeToMail(this, email, new SubscriberCallBack<BaseBean>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                timeCountUtil.cancel();
                timeCountUtil.onFinish();
            }

            @Override
            public void onNext(BaseBean baseBean) {
                super.onNext(baseBean);
                if ("000".equals(baseBean.getSuccess())) {
                    sessionId = baseBean.getSessionId();
                    timeCountUtil.cancel();
                    timeCountUtil.onFinish();
                    sendMessage(RESULT_GET_VERIFICATION_CODE_SUCCESS, getString(R.string.success_verification_code));
                } else {
                    timeCountUtil.cancel();
                    timeCountUtil.onFinish();
                    sendMessage(RESULT_GET_VERIFICATION_CODE_FAIL, baseBean.getMsg());
                }
            }
        });
    }

    // --------- RECOVER Function END--------- //

    // --------- RECOVER Function START--------- //
    public void attemptResetPassword() {
        // Unlike the other validators, both checks always run. The code check comes second, so if
        // both fail focus goes to the verification box. Passing input calls sendResetPassword,
        // which verifies the code but does not yet set a password.
        String email = mEmailEditText.getText().toString();
        boolean cancel = false;
        View focusView = null;
        if (TextUtils.isEmpty(email)) {
            setError(mEmailInputLayout, getString(R.string.error_field_required));
            focusView = mEmailEditText;
            cancel = true;
        } else if (!StringUtil.isValidMail(email)) {
            setError(mEmailInputLayout, getString(R.string.error_invalid_email));
            focusView = mEmailEditText;
            cancel = true;
        }
        String verificationCode = mVerificationCodeTextView.getText().toString();
        if (TextUtils.isEmpty(verificationCode)) {
            setError(mVerificationInputLayout, getString(R.string.error_field_required));
            focusView = mVerificationCodeTextView;
            cancel = true;
        }
        if (cancel) {
            focusView.requestFocus();
        } else {
            sendResetPassword(email, verificationCode);
        }

    }

    private void sendResetPassword(String email, String verificationCode) {
        showProgress(true);
        // Builds the session argument from a literal prefix and the sessionId saved by
        // sendVerificationCode, so a code must have been requested first.
        String session = "newVerifyVerificationCode;jsessionid=" + sessionId;
        // On "000" the handler moves to NEW_PASSWORD; any other code is reported as a code error,
        // and a thrown error as send_fail. The progress overlay is hidden in both callbacks.
        DsApi.getInstance().verifyVerificationCode(this, session, verificationCode, email, new SubscriberCallBack<BaseBean>() {
            @Override
            public void onError(Throwable e) {
                showProgress(false);
                sendMessage(RESULT_RESET_PASSWORD_FAIL, getString(R.string.send_fail));
            }

            @Override
            public void onNext(BaseBean baseBean) {
                super.onNext(baseBean);
                if ("000".equals(baseBean.getSuccess())) {
                    sendMessage(RESULT_RESET_PASSWORD_SUCCESS, getString(R.string.send_success));
                } else {
                    sendMessage(RESULT_RESET_PASSWORD_FAIL, getString(R.string.code_error));
                }
                showProgress(false);
            }
        });

    }

    // --------- RECOVER Function END--------- //

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onBackPressed() {
        // The back key, the toolbar arrow and the home menu item all go through goBack.
        goBack();
    }

    /**
     * Hides the progress overlay, then steps out of any sub-mode to DEFAULT; the activity finishes
     * only from DEFAULT. For example, from LOGIN one press returns to DEFAULT and a second press
     * closes the screen.
     */
    private void goBack() {
        showProgress(false);
        switch (mState) {
            case DEFAULT:
                finish();
                break;
            case RESET_PASSWORD:
            case SIGN_UP:
            case NEW_PASSWORD:
            case LOGIN:
                setState(State.DEFAULT);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home: // call home action
                goBack();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Routes clicks for the views registered in initControl. The confirm button runs the action
     * for the current mode and does nothing in DEFAULT; the send-code link runs attemptRecover.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_auth_log_in_forgotten_pwd:
                setState(State.RESET_PASSWORD);
                break;
            case R.id.fragment_auth_sign_up_confirm:
                switch (mState) {
                    case SIGN_UP:
                        attemptCreate();
                        break;
                    case LOGIN:
                        attemptLogin();
                        break;
                    case RESET_PASSWORD:
                        attemptResetPassword();
                        break;
                    case NEW_PASSWORD:
                        setNewPassword();
                        break;
                }
                break;
            case R.id.tv_sign_in:
                setState(State.LOGIN);
                break;
            case R.id.fragment_auth_sign_up_root_email:
                setState(State.SIGN_UP);
                break;
            case R.id.textview_get_verification:
                this.attemptRecover();
                break;
        }
    }

    /**
     * EventBus subscriber; delegates to showToast, which moves the work onto the handler's thread.
     */
    @Subscribe
    public void OnToastInfo(Events.ToastInfo toastInfo) {
        showToast(toastInfo);
    }

    /**
     * Both boxes are trimmed and must be non-empty, pass isValidPassword and match. The request
     * sends the email member (set when the code was verified), the code still in the verification
     * box, and the session string built from sessionId.
     */
    public void setNewPassword() {
        String password = mPasswordEditText.getText().toString().trim();
        if (password.length() <= 0 || !StringUtil.isValidPassword(password)) {
            setError(mPasswordInputLayout, getString(R.string.password_tip));
            return;
        }
        String newPassword = mNewPasswordEditText.getText().toString().trim();
        if (newPassword.length() <= 0 || !StringUtil.isValidPassword(newPassword)) {
            setError(mNewPasswordInputLayout, getString(R.string.password_tip));
            return;
        }
        // Equality is checked only after both boxes pass, so the mismatch message appears on the
        // second box.
        if (!password.equals(newPassword)) {
            setError(mNewPasswordInputLayout, getString(R.string.two_new_password_hint));
            return;
        }
        showProgress(true);
        String session = "resetPassword;jsessionid=" + sessionId;
        DsApi.getInstance().resetPassword(session, mVerificationCodeTextView.getText().toString(), email, password, new SubscriberCallBack<BaseBean>() {
            @Override
            public void onCompleted() {
                showProgress(false);
            }

            @Override
            public void onError(Throwable e) {
                showProgress(false);
                Toast.makeText(mContext, R.string.send_fail, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(BaseBean baseBean) {
                // On "000" the state switches to LOGIN, which prefills the fields from SpUtil. The
                // setText calls after it overwrite that prefill with the verified address and
                // clear the password boxes, and then the user is logged in with the new password.
                ToastUtils.makeText("000".equals(baseBean.getSuccess()) ? R.string.password_change_successfull : R.string.reset_password_fail, Toast.LENGTH_SHORT).show();
                if ("000".equals(baseBean.getSuccess())) {
                    showProgress(false);
                    setState(State.LOGIN);
                    mEmailEditText.setText(email);
                    mPasswordEditText.setText("");
                    mNewPasswordEditText.setText("");
                    loginDrawShow(email, password);
                }
            }
        });
    }

    /**
     * Acts only when the stored user's login type is 2; a success schedules the same delayed
     * finish as a direct login.
     */
    @Subscribe
    public void onLoginResult(Events.LoginResult loginResult) {
        if (App.getInstance().getsUser().getLoginType() == 2) {
            if (loginResult.isSuccess) {
                ToastUtils.makeText(getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                mHandler.sendEmptyMessageDelayed(TIP_DISPLAY_FINISH, 500);
            } else {
                ToastUtils.makeText(getString(R.string.login_fail), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts to mHandler so the Toast runs on the UI thread. Only failures are shown: a non-zero
     * strResId takes priority, and otherwise content is shown only if StringUtil.isValidString
     * accepts it.
     */
    public void showToast(final Events.ToastInfo eventToastInfo) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!eventToastInfo.isSuccess) {
                    if (eventToastInfo.strResId != 0) {
                        Toast.makeText(LoginActivity.this, eventToastInfo.strResId, Toast.LENGTH_SHORT).show();
                    } else if (StringUtil.isValidString(eventToastInfo.content)) {
                        Toast.makeText(LoginActivity.this, eventToastInfo.content, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Any UserInfoModify event schedules TIP_DISPLAY_FINISH 500 ms later.
     */
    @Subscribe
    public void onUserInfoModify(Events.UserInfoModify modifyInfo) {
        mHandler.sendEmptyMessageDelayed(TIP_DISPLAY_FINISH, 500);
    }
}
