/*
 * Keeps the login_from it was started with. go_login opens the email login screen with that same
 * value, and close finishes with no result. A login that returns a status_code is passed on
 * through BaseActivity.onActivityResult and also closes this screen.
 */
package com.velvonex.sdk.ui.account;

import android.os.Bundle;
import android.view.View;

import com.velvonex.sdk.bean.LoginFrom;
import com.velvonex.sdk.fanti.R;
import com.velvonex.sdk.ui.BaseActivity;

/**
 * Tells that the password can be reset; goes back to the login screen or closes.
 */
public class PasswordTipActivity extends BaseActivity implements View.OnClickListener {
    private LoginFrom loginFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velvonex_password_tip);
        initVariable();
        initListener();
    }

    @Override
    public void initVariable() {
        // Throws a NullPointerException if the screen was started without action_params.
        loginFrom = (LoginFrom) getIntent().getBundleExtra("action_params").getSerializable("login_from");
    }

    @Override
    public void initListener() {
        findViewById(R.id.go_login).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void initView() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.go_login) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("login_from", loginFrom);
            startActivityForResult(AccountLoginAndRegistActivity.class, bundle);
        } else {
            finish();
        }
    }
}
