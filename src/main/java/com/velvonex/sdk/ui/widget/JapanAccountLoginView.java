package com.velvonex.sdk.ui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.velvonex.sdk.action.AccountAction;
import com.velvonex.sdk.fanti.R;
import com.velvonex.sdk.http.Model;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.LoginResult;
import com.velvonex.sdk.ui.BaseActivity;
import com.velvonex.sdk.utils.StringUtil;
import com.velvonex.sdk.utils.ToastUtil;
import com.velvonex.sdk.utils.Validator;

/**
 * The Japan login screen's page: an email account logs in on the SDK's server and the code goes
 * to the screen's callback.
 */
public class JapanAccountLoginView extends FrameLayout implements View.OnClickListener {

    private BaseActivity mActivity;
    private ApiCallBack<LoginResult> mApiCallBack;
    private EmailEditText mEmail;
    private PasswordEditTextNew mPassword;

    /**
     * The view inflates its layout into itself; the activity hosts the progress dialog and the
     * login call.
     */
    public JapanAccountLoginView(BaseActivity activity, ApiCallBack<LoginResult> apiCallBack) {
        super(activity);
        mActivity = activity;
        mApiCallBack = apiCallBack;
        LayoutInflater.from(activity).inflate(R.layout.velvonex_japan_account_login, this);
        mEmail = (EmailEditText) findViewById(R.id.edit_email);
        mPassword = (PasswordEditTextNew) findViewById(R.id.edit_password);
        findViewById(R.id.login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // checkInput runs on the untrimmed password before the email checks, the reverse of
        // AccountLoginAndRegistActivity's order, and adds no toast here.
        if (StringUtil.checkInput(mActivity, mPassword.getText().toString()) && verifyInput()) {
            login();
        }
    }

    /**
     * Logs in as an email user (user type 0), with the trimmed email as nick name, email and user
     * name.
     */
    private void login() {
        String email = mEmail.getText().toString().trim();
        mActivity.showMyDialog(R.string.velvonex_login_process);
        Model model = new Model(mActivity);
        model.getUser().setUser_from("email");
        model.getUser().setUser_type(0);
        model.getUser().setNick_name(email);
        model.getUser().setEmail(email);
        model.getUser().setUser_name(email);
        // Here the password is trimmed before generatePassword, while
        // AccountLoginAndRegistActivity hashes the untrimmed text. A password with edge spaces
        // gives different values on the two screens.
        model.getUser().setPassword(StringUtil.generatePassword(mPassword.getText().toString().trim()));
        AccountAction.getInstance().login(mActivity, model, 1, mApiCallBack);
    }

    /**
     * The checks stop at the first failure and show one toast for it: email first, then password.
     */
    private boolean verifyInput() {
        String email = mEmail.getText().toString().trim();
        String password = mPassword.getText().toString().trim();
        if ("".equals(email)) {
            ToastUtil.showLongToast(mActivity, R.string.velvonex_email_null_limit);
        } else if (!Validator.validateEmail(email)) {
            ToastUtil.showLongToast(mActivity, R.string.velvonex_email_illegal_limit);
        } else if ("".equals(password)) {
            ToastUtil.showLongToast(mActivity, R.string.velvonex_password_null_limit);
        } else if (!Validator.validatePassword(password)) {
            ToastUtil.showLongToast(mActivity, R.string.velvonex_password_length_limit);
        } else {
            return true;
        }
        return false;
    }
}
