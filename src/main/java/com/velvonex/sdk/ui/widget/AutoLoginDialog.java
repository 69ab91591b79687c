/*
 * The constructor only stores the result and callback and builds a 3000 ms timer. onCreate fills
 * the welcome text with the account's user name, wires the switch button and starts the timer.
 * When the timer ends, the dialog only dismisses and the callback hears nothing. Pressing switch
 * dismisses first, then cancels the timer and reports 21 with the same LoginResult.
 */
package com.velvonex.sdk.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import com.velvonex.sdk.fanti.R;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.LoginResult;

/**
 * Welcomes the user after a login and closes itself after three seconds. Its switch button
 * closes it and goes to onClick, which reports 21 to the inner callback.
 */
public class AutoLoginDialog extends Dialog implements View.OnClickListener {

    private CountDownTimer mTimer;
    private ApiCallBack<LoginResult> mInnerCallBack;
    private LoginResult mLoginResult;

    public AutoLoginDialog(Context context, LoginResult loginResult, ApiCallBack<LoginResult> callBack) {
        super(context, R.style.velvonex_dialog_pay_quit_style);
        mLoginResult = loginResult;
        mInnerCallBack = callBack;
        // Ticks every 1000 ms, but onTick does nothing; only onFinish acts.
        mTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                dismiss();
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velvonex_auto_login_dialog);
        ((TextView) findViewById(R.id.welcome)).setText(getContext().getString(
                R.string.velvonex_auto_login_welcome, mLoginResult.getAccount().getUserName()));
        findViewById(R.id.switch_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                AutoLoginDialog.this.onClick(v);
            }
        });
        // Starts when the dialog is first created, that is on its first show.
        mTimer.start();
    }

    public CountDownTimer getTimer() {
        return mTimer;
    }

    public ApiCallBack<LoginResult> getInnerCallBack() {
        return mInnerCallBack;
    }

    public LoginResult getmLoginResult() {
        return mLoginResult;
    }

    @Override
    public void onClick(View v) {
        // Stops the countdown so the timer's onFinish does not dismiss again later.
        mTimer.cancel();
        mInnerCallBack.onFinished(21, mLoginResult);
    }
}
