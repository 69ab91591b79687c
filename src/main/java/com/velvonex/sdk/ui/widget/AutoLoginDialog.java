package com.velvonex.sdk.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;

import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.LoginResult;

/**
 * SKELETON
 */
public class AutoLoginDialog extends Dialog implements View.OnClickListener {

    private CountDownTimer mTimer;
    private ApiCallBack<LoginResult> mInnerCallBack;
    private LoginResult mLoginResult;

    public AutoLoginDialog(Context context, LoginResult loginResult, ApiCallBack<LoginResult> callBack) {
        super(context);
        mLoginResult = loginResult;
        mInnerCallBack = callBack;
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
    }
}
