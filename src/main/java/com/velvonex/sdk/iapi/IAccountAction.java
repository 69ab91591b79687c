/*
 * Declares the account operations the SDK runs: showing the login screens, logging in by type,
 * guest login and third-party login, registration, password and binding requests, and logout.
 * Results arrive through an ApiCallBack<LoginResult>. VelvonexSDK drives it through invokeLoginUI,
 * onLoginRsp, logout and the activity-result pair.
 */
package com.velvonex.sdk.iapi;

import android.content.Context;
import android.content.Intent;

import com.velvonex.sdk.bean.User;
import com.velvonex.sdk.http.Model;
import com.velvonex.sdk.iapi.account.ILogin;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.LoginResult;

/**
 * The account actions of the SDK; AccountAction and HanwenAccountAction implement it.
 */
public interface IAccountAction {

    void setGameContext(Context context);

    Context getGameContext();

    void invokeLoginUI(Context context, ApiCallBack<LoginResult> callBack);

    void invokeJapanLoginUI(Context context, ApiCallBack<LoginResult> callBack);

    ILogin login(Context context, Model model, int type, ApiCallBack<LoginResult> callBack);

    void signOut(Context context, int type);

    void logout(Context context, ApiCallBack<LoginResult> callBack);

    void useProtocol(Context context);

    /**
     * VelvonexSDK calls this on the main thread, passing the uid and the access token, after a
     * login that gives code 0 and before its own caller is told.
     */
    void onLoginRsp(User user);

    void guestLogin(Context context, Model model, ApiCallBack<LoginResult> callBack);

    void otherPlatformLogin(Context context, Model model, ApiCallBack<LoginResult> callBack);

    void register(Context context, Model model, ApiCallBack<LoginResult> callBack);

    void switchAccount(Context context);

    void requestVerificationCode(Context context, Model model, ApiCallBack<LoginResult> callBack);

    void changePassword(Context context, Model model, ApiCallBack<LoginResult> callBack);

    void forgetPassword(Context context, Model model, ApiCallBack<LoginResult> callBack);

    int getUserType(Context context);

    void bindAccount(Context context, Model model, ApiCallBack<LoginResult> callBack);

    void bindEmail(Context context, Model model, ApiCallBack<LoginResult> callBack);

    int getActionRequestCode();

    /**
     * VelvonexSDK checks this first and passes a result on to onActivityResult only when it
     * returns true.
     */
    boolean isHandleActivityResult(int requestCode);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
