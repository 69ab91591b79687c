package com.velvonex.sdk.ui.account;

import com.velvonex.sdk.ui.BaseActivity;

/**
 * SKELETON
 */
public class AccountMemoryActivity extends BaseActivity {

    @Override
    public void initVariable() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initView() {
    }
}
