/*
 * Landscape twin of the portrait protocol screen, with the same two-step flow from privacy policy
 * to user agreement; only the inflated layout differs. isUserProtocol picks the title and raw text
 * that initView loads. Each step change calls initView again.
 */
package com.velvonex.sdk.ui.account;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ijunhai.sdk.hanwen.R;
import com.velvonex.sdk.event.EventObservable;
import com.velvonex.sdk.logic.AccountManager;
import com.velvonex.sdk.observer.EventMessage;
import com.velvonex.sdk.ui.BaseActivity;
import com.velvonex.sdk.utils.FileUtils;

/**
 * 横屏用户协议
 */
public class HanwenUserProtocolLandActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout back;
    private Button confirm;
    private TextView mProtocolText;
    private TextView titleTv;
    /**
     * Starts false, so the first text shown is the privacy policy.
     */
    private boolean isUserProtocol;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because initVariable looks up its views.
        setContentView(R.layout.velvonex_hanwen_user_protocol_land_activity);
        initVariable();
        initListener();
        initView();
    }

    @Override
    public void initVariable() {
        confirm = (Button) findViewById(R.id.confirm);
        titleTv = (TextView) findViewById(R.id.title_tv);
        back = (RelativeLayout) findViewById(R.id.back);
        mProtocolText = (TextView) findViewById(R.id.left_protocol_text);
    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void initView() {
        if (isUserProtocol) {
            titleTv.setText(R.string.velvonex_user_agreement_title);
            FileUtils.getRawTextToView(this, R.raw.velvonex_left_protocol, mProtocolText);
        } else {
            titleTv.setText(R.string.velvonex_privacy_policy_title);
            FileUtils.getRawTextToView(this, R.raw.velvonex_right_protocol, mProtocolText);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // On the privacy step back is a no-op. On the agreement step it goes back one step, hides
        // back and sets the next-step label.
        if (id == R.id.back) {
            if (isUserProtocol) {
                isUserProtocol = false;
                initView();
                back.setVisibility(View.GONE);
                confirm.setText(R.string.velvonex_accpet_next);
            }
        } else if (id == R.id.confirm) {
            // Accepting the agreement stores the confirmation through AccountManager, posts event
            // 62 and opens the account index for a result with from_index_protocol true.
            if (isUserProtocol) {
                AccountManager.newInstance().confirmProtocol(this);
                EventObservable.getInstance().notifyObservers(new EventMessage(62, this));
                Bundle bundle = new Bundle();
                bundle.putBoolean("from_index_protocol", true);
                startActivityForResult(HanwenAccountIndexActivity.class, bundle);
            } else {
                // From the privacy step, confirm moves to the agreement and reveals back.
                isUserProtocol = true;
                initView();
                back.setVisibility(View.VISIBLE);
                confirm.setText(R.string.velvonex_accpet_enter_game);
            }
        }
    }

    @Override
    public <T> void handlerResult(int statusCode, T result) {
        super.handlerResult(statusCode, result);
    }
}
