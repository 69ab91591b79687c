package com.velvonex.sdk.ui.account;

import android.os.Bundle;
import android.view.View;

import com.velvonex.sdk.ui.BaseActivity;

/**
 * SKELETON
 */
public class AutoLoginActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void initVariable() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void onClick(View v) {
    }

    public void startActivity(Bundle bundle, Class activity) {
    }
}
