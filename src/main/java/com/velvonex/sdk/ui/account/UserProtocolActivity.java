package com.velvonex.sdk.ui.account;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvonex.sdk.fanti.R;
import com.velvonex.sdk.ui.BaseActivity;
import com.velvonex.sdk.utils.FileUtils;

/**
 * One agreement page of the protocol index: action_params from_index_protocol true shows the user
 * agreement, false the privacy policy. Back returns to the protocol index.
 */
public class UserProtocolActivity extends BaseActivity implements View.OnClickListener {

    private View mBack;
    private TextView mTitle;
    private TextView mProtocolText;
    private boolean mUserProtocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velvonex_user_protocol_activity);
        initVariable();
        initListener();
        initView();
    }

    @Override
    public void initVariable() {
        // A missing key reads as false and shows the privacy policy; a missing bundle throws.
        mUserProtocol = getIntent().getBundleExtra("action_params").getBoolean("from_index_protocol");
        mBack = findViewById(R.id.back);
        mTitle = (TextView) findViewById(R.id.title_tv);
        mProtocolText = (TextView) findViewById(R.id.protocol_text);
    }

    @Override
    public void initListener() {
        mBack.setOnClickListener(this);
    }

    @Override
    public void initView() {
        if (mUserProtocol) {
            mTitle.setText(R.string.velvonex_user_agreement_title);
            FileUtils.getRawTextToView(this, R.raw.velvonex_left_protocol, mProtocolText);
        } else {
            mTitle.setText(R.string.velvonex_privacy_policy_title);
            FileUtils.getRawTextToView(this, R.raw.velvonex_right_protocol, mProtocolText);
        }
    }

    @Override
    public void onClick(View v) {
        back();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Above KitKat the protocol index finished when it opened this page, so it is opened again in
     * its place, taking over the caller's request as this page did.
     */
    private void back() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(this, HanwenIndexProtocolPortActivity.class);
            // FORWARD_RESULT gives this screen's result target to the new index screen. It works
            // only because this is a plain startActivity and this screen finishes right after.
            intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
            startActivity(intent);
        }
        finish();
    }
}
