/*
 * Reads the Account passed under user_info and shows its user name and password through formatted
 * string resources. Any click or Back returns 9191 with that same Account, so the screen can't be
 * left without setting this result.
 */
package com.velvonex.sdk.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvonex.sdk.database.entity.Account;
import com.velvonex.sdk.fanti.R;
import com.velvonex.sdk.ui.BaseActivity;

/**
 * Shows the new guest account's name and password for the user to keep; confirming, or Back,
 * returns 9191 with the account under user_info.
 */
public class AccountMemoryActivity extends BaseActivity implements View.OnClickListener {

    private Account mAccount;
    private TextView mUserName;
    private TextView mPassword;
    private View mConfirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velvonex_account_memory);
        initVariable();
        initListener();
        initView();
    }

    @Override
    public void initVariable() {
        // The Account must arrive as a Serializable extra under user_info. initView dereferences
        // it, so a missing extra throws.
        mAccount = (Account) getIntent().getSerializableExtra("user_info");
        mUserName = (TextView) findViewById(R.id.user_name);
        mPassword = (TextView) findViewById(R.id.password);
        mConfirm = findViewById(R.id.confirm);
    }

    @Override
    public void initListener() {
        mConfirm.setOnClickListener(this);
    }

    @Override
    public void initView() {
        mUserName.setText(getString(R.string.velvonex_memory_user_name, mAccount.getUserName()));
        mPassword.setText(getString(R.string.velvonex_memory_password, mAccount.getPassword()));
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("user_info", mAccount);
        // 9191 is neither RESULT_OK nor 2000, so BaseActivity.onActivityResult does not pass it
        // on. A caller must handle it itself.
        setResult(9191, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back takes the confirm path, so the result is set either way.
        onClick(mConfirm);
    }
}
