/*
 * Shows the contact layout with one listener, on close, which only finishes the screen without
 * setting a result. initVariable and initView are empty, so onCreate calls only initListener.
 */
package com.velvonex.sdk.ui.account;

import android.os.Bundle;
import android.view.View;

import com.velvonex.sdk.fanti.R;
import com.velvonex.sdk.ui.BaseActivity;

/**
 * The service's email, and a close.
 */
public class ContactUsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velvonex_contact_us);
        initListener();
    }

    @Override
    public void initVariable() {
    }

    @Override
    public void initListener() {
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void initView() {
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
