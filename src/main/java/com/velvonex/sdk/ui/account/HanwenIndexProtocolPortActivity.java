/*
 * Shows the protocol entry screen: a title built from the app name, two protocol buttons and a
 * confirm button. onCreate binds the views, sets listeners and text, then posts event 61. Either
 * protocol button opens UserProtocolActivity, with from_index_protocol true for the left button
 * and false for the right. Confirm records acceptance, posts event 62 and opens the account index
 * for a result.
 */
package com.velvonex.sdk.ui.account;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvonex.sdk.event.EventObservable;
import com.velvonex.sdk.fanti.R;
import com.velvonex.sdk.logic.AccountManager;
import com.velvonex.sdk.observer.EventMessage;
import com.velvonex.sdk.ui.BaseActivity;
import com.velvonex.sdk.utils.ApkInfo;

public class HanwenIndexProtocolPortActivity extends BaseActivity implements View.OnClickListener {

    private Button mConfirm;

    private TextView mTitle;

    private RelativeLayout mLeftProtocolBtn;
    private RelativeLayout mRightProtocolBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velvonex_index_protocol_port_activity);

        // Order matters here: initListener and initView use the views found by initVariable, and
        // would throw NullPointerException if called before it.
        initVariable();
        initListener();
        initView();
        EventObservable.getInstance().notifyObservers(new EventMessage(61, this));
    }

    @Override
    public void initVariable() {
        mConfirm = (Button) findViewById(R.id.confirm);
        mTitle = (TextView) findViewById(R.id.title);

        mLeftProtocolBtn = (RelativeLayout) findViewById(R.id.left_protocol_btn);
        mRightProtocolBtn = (RelativeLayout) findViewById(R.id.right_protocol_btn);
    }

    @Override
    public void initListener() {
        mLeftProtocolBtn.setOnClickListener(this);
        mRightProtocolBtn.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // The string resource is a format pattern, and ApkInfo's app name fills its placeholder.
        mTitle.setText(String.format(getResources().getString(R.string.velvonex_agren_tip), ApkInfo.getApkName(this)));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.left_protocol_btn) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_index_protocol", true);
            bundle.putBoolean("index_hanwen", true);
            // On API 19 (KitKat) and below, the protocol page is opened for a result and this page
            // stays open. Newer versions instead forward the result, so whatever
            // UserProtocolActivity returns goes straight to this page's caller, and this page
            // finishes.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                startActivityForResult(UserProtocolActivity.class, bundle);
            } else {
                setHasAnimation(true);
                Intent intent = new Intent(this, UserProtocolActivity.class);
                intent.putExtra("action_params", bundle);
                // This flag works only because finish() follows: the new page takes over this
                // page's result target.
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
                finish();
            }
        } else if (id == R.id.right_protocol_btn) {
            Bundle bundle = new Bundle();
            // Same path as the left button, but with from_index_protocol false.
            bundle.putBoolean("from_index_protocol", false);
            bundle.putBoolean("index_hanwen", true);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                startActivityForResult(UserProtocolActivity.class, bundle);
            } else {
                setHasAnimation(true);
                Intent intent = new Intent(this, UserProtocolActivity.class);
                intent.putExtra("action_params", bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                startActivity(intent);
                finish();
            }
        } else if (id == R.id.confirm) {
            // Resets the animation flag that a protocol tap on API 19 or below may have left true,
            // since this page stays open on that path.
            setHasAnimation(false);
            AccountManager.newInstance().confirmProtocol(this);
            EventObservable.getInstance().notifyObservers(new EventMessage(62, this));
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_index_protocol", true);
            startActivityForResult(HanwenAccountIndexActivity.class, bundle);
        }
    }
}
