/*
 * An email login-and-register screen. initVariable reads login_from from the action_params bundle
 * and binds the views. A click either opens the forgot-password screen, or checks the input and
 * sends one request. Login and register build the same Model and report through mApiCallBack. On 0
 * it returns the result to the caller; on 1 or 4 it shows the server's message and keeps the
 * screen open. The progress dialog shown before the request is hidden when the answer arrives,
 * whatever the code.
 */
package com.velvonex.sdk.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvonex.sdk.action.AccountAction;
import com.velvonex.sdk.bean.LoginFrom;
import com.velvonex.sdk.fanti.R;
import com.velvonex.sdk.http.Model;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.LoginResult;
import com.velvonex.sdk.ui.BaseActivity;
import com.velvonex.sdk.ui.widget.EmailEditText;
import com.velvonex.sdk.ui.widget.PasswordEditTextNew;
import com.velvonex.sdk.utils.Log;
import com.velvonex.sdk.utils.StringUtil;
import com.velvonex.sdk.utils.ToastUtil;
import com.velvonex.sdk.utils.Validator;

/**
 * Logs in or registers an email account, then returns the result to the caller with the
 * login_from it was given.
 */
public class AccountLoginAndRegistActivity extends BaseActivity implements View.OnClickListener {

    private EmailEditText mEmail;
    private PasswordEditTextNew mPassword;
    private View mLogin;
    private View mRegist;
    private TextView mForgetPassword;
    private LoginFrom loginFrom;

    /**
     * Login answers 0 or 1, register 0 or 4.
     */
    private ApiCallBack<LoginResult> mApiCallBack = new ApiCallBack<LoginResult>() {
        @Override
        public void onFinished(int statusCode, LoginResult loginResult) {
            Log.d("AccountLoginAndRegistActivity mApiCallBack, statusCode = " + statusCode
                    + ", loginResult = " + loginResult);
            hideMyDialog();
            // Any other status code only hides the dialog; the screen stays open with no message.
            switch (statusCode) {
                case 0:
                    // This goes to the override below, so the result also carries
                    // show_auto_login_dialog and login_from.
                    handlerResult(statusCode, loginResult);
                    break;
                case 1:
                case 4:
                    // Codes 1 and 4 need a non-null loginResult, since its message is read
                    // directly.
                    ToastUtil.showShortToast(AccountLoginAndRegistActivity.this, loginResult.getMessage());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velvonex_account_login_regist);
        initVariable();
        initListener();
        initView();
    }

    @Override
    public void initVariable() {
        // If the screen is started without action_params, getBundleExtra returns null and this
        // line throws a NullPointerException.
        loginFrom = (LoginFrom) getIntent().getBundleExtra("action_params").getSerializable("login_from");
        mEmail = (EmailEditText) findViewById(R.id.edit_email);
        mPassword = (PasswordEditTextNew) findViewById(R.id.edit_password);
        mLogin = findViewById(R.id.login);
        mRegist = findViewById(R.id.regist);
        mForgetPassword = (TextView) findViewById(R.id.forget_password);
    }

    @Override
    public void initListener() {
        mLogin.setOnClickListener(this);
        mRegist.setOnClickListener(this);
        mForgetPassword.setOnClickListener(this);
    }

    @Override
    public void initView() {
    }

    /**
     * Overrides the base version so the result also carries show_auto_login_dialog and the
     * login_from given at start. user_info is cast to LoginResult, so result must be one.
     */
    @Override
    public <T> void handlerResult(int statusCode, T result) {
        Intent intent = new Intent();
        intent.putExtra("user_info", (LoginResult) result);
        intent.putExtra("status_code", statusCode);
        // True here, while AutoLoginActivity sends false for its own logins.
        intent.putExtra("show_auto_login_dialog", true);
        intent.putExtra("login_from", loginFrom);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.forget_password) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("login_from", loginFrom);
            // The forgot-password screen gets the same login_from. If it returns a status_code or
            // 2000, BaseActivity.onActivityResult passes that on and closes this screen as well.
            startActivityForResult(ForgetPasswordActivity.class, bundle);
            return;
        }
        // The email is trimmed but the password is taken as typed, so spaces count in its checks
        // and in what generatePassword receives.
        String email = mEmail.getText().toString().trim();
        String password = mPassword.getText().toString();
        if (!verifyInput(email, password)) {
            return;
        }
        Model model = new Model(this);
        model.getUser().setUser_from("email");
        model.getUser().setUser_type(0);
        model.getUser().setNick_name(email);
        model.getUser().setEmail(email);
        model.getUser().setUser_name(email);
        // Only the value from StringUtil.generatePassword is sent, never the typed text.
        model.getUser().setPassword(StringUtil.generatePassword(password));
        showMyDialog(R.string.velvonex_login_process);
        // Any other clicked view, which here can only be regist, sends a register request.
        if (id == R.id.login) {
            AccountAction.getInstance().login(this, model, 1, mApiCallBack);
        } else {
            AccountAction.getInstance().register(this, model, mApiCallBack);
        }
    }

    /**
     * Stops at the first failure, with one toast for it: email, then password.
     */
    private boolean verifyInput(String email, String password) {
        if ("".equals(email)) {
            ToastUtil.showLongToast(this, R.string.velvonex_email_null_limit);
        } else if (!Validator.validateEmail(email)) {
            ToastUtil.showLongToast(this, R.string.velvonex_email_illegal_limit);
        } else if ("".equals(password)) {
            ToastUtil.showLongToast(this, R.string.velvonex_password_null_limit);
        } else if (!StringUtil.checkInput(this, password)) {
            // Unlike the other failing branches, this one shows no toast of its own before
            // returning.
            return false;
        } else if (!Validator.validatePassword(password)) {
            ToastUtil.showLongToast(this, R.string.velvonex_password_length_limit);
        } else {
            return true;
        }
        // Every branch that showed a toast falls through to here.
        return false;
    }
}
