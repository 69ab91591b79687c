package com.xh.xaisdk;

import com.xh.xaisdk.model.LoginCallbackInfo;

/**
 * Stand-in for the channel SDK's listener: the channel SDK is not rebuilt here.
 */
public interface XaiSdkListener {

    void onInit(int initCode);

    void onLogin(int code, LoginCallbackInfo callbackInfo);

    void onLogout(int code);

    void onPay(int code, String payinfo);

    void onQuit();

    void onSwitchAccount(int code, LoginCallbackInfo callbackInfo);
}
