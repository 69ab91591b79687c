/*
 * Both buttons share one Model setup: the trimmed email plus a bindEmail verify action by email.
 * get_verification_code sends only that. bind adds the stored account's uid, access token and the
 * typed code. Answers come to mApiCallBack. Code 6 means the code was sent, and 0 means the email
 * is bound, which then closes the screen just like the close button. Any other code shows the
 * server's message. close() stores false under the account uid joined with today's date in
 * velvonex_file.
 */
package com.velvonex.sdk.ui.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.velvonex.sdk.action.AccountAction;
import com.velvonex.sdk.database.entity.Account;
import com.velvonex.sdk.fanti.R;
import com.velvonex.sdk.http.Model;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.LoginResult;
import com.velvonex.sdk.logic.AccountManager;
import com.velvonex.sdk.ui.BaseActivity;
import com.velvonex.sdk.utils.SPUtil;
import com.velvonex.sdk.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Binds an email to the stored guest account. Closing it writes the day's key that
 * AccountAction.showSafeActivity reads, so it opens once a day at most.
 */
public class AccountSafeActivity extends BaseActivity implements View.OnClickListener {
    private EditText mEmail;
    private EditText mCode;

    private ApiCallBack<LoginResult> mApiCallBack = new ApiCallBack<LoginResult>() {
        @Override
        public void onFinished(int statusCode, LoginResult loginResult) {
            // Only status 0 closes the screen. Code 6 and every other code leave it open for
            // another try.
            if (statusCode == 6) {
                ToastUtil.showShortToast(AccountSafeActivity.this, R.string.velvonex_request_verification_code_success);
            } else if (statusCode == 0) {
                ToastUtil.showShortToast(AccountSafeActivity.this, R.string.velvonex_bind_email_success);
                close();
            } else {
                // Assumes a non-null loginResult on failure, since its message is read directly.
                ToastUtil.showShortToast(AccountSafeActivity.this, loginResult.getMessage());
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velvonex_account_safe);
        initVariable();
        initListener();
    }

    @Override
    public void initVariable() {
        mEmail = (EditText) findViewById(R.id.edit_email);
        mCode = (EditText) findViewById(R.id.edit_code);
    }

    @Override
    public void initListener() {
        findViewById(R.id.get_verification_code).setOnClickListener(this);
        findViewById(R.id.bind).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void initView() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            close();
            return;
        }
        Model model = new Model(this);
        model.getUser().setEmail(mEmail.getText().toString().trim());
        // These verify fields are set for both buttons, so the code request and the bind send the
        // same action and way.
        model.getVerify().setApi_action("bindEmail");
        model.getVerify().setWay("email");
        if (v.getId() == R.id.get_verification_code) {
            AccountAction.getInstance().requestVerificationCode(this, model, mApiCallBack);
        } else {
            // A stored account is required. getAccount() is dereferenced without a null check,
            // here and in close().
            Account account = AccountManager.newInstance().getAccount();
            model.getUser().setUser_id(account.getUid());
            model.getUser().setAccess_token(account.getAccessToken());
            model.getVerify().setCode(mCode.getText().toString().trim());
            AccountAction.getInstance().bindEmail(this, model, mApiCallBack);
        }
    }

    private void close() {
        // Formats with the device's default time zone and locale, so the key changes at local
        // midnight. With uid 42, the key is 42 followed directly by the yyyy-MM-dd day string.
        String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        SPUtil.saveToSharedPreferences(this, AccountManager.newInstance().getAccount().getUid() + day, false, "velvonex_file");
        finish();
    }
}
