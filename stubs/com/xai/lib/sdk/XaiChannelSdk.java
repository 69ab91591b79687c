/*
 * A single shared instance passes init, login and logout on to VelvonexSDK and reports each
 * outcome to one listener, so setListener must come before those calls, and sdkInit must come
 * before quit, which builds its dialog on the stored activity. A flag set by each successful login
 * and cleared by every logout answer decides whether the next successful login is reported as
 * onLogin or onSwitchAccount.
 */
package com.xai.lib.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.velvonex.sdk.VelvonexSDK;
import com.velvonex.sdk.database.entity.Account;
import com.xh.xaisdk.XaiSdkListener;
import com.xh.xaisdk.model.LoginCallbackInfo;
import com.xh.xaisdk.model.PayInfo;
import com.xh.xaisdk.model.SubmitInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the channel SDK: the channel SDK is not rebuilt here. For this build its channel is
 * the Velvonex SDK, so init, login, logout and the activity and permission results go to
 * VelvonexSDK; there is no billing, so pay answers unpaid; the lifecycle calls are only logged.
 */
public class XaiChannelSdk {

    private static final String TAG = "XaiChannelSdk";
    private static XaiChannelSdk instance;
    private XaiSdkListener mListener;
    private Activity mActivity;
    private boolean mLoggedIn;

    public static XaiChannelSdk get() {
        if (instance == null) {
            instance = new XaiChannelSdk();
        }
        return instance;
    }

    public void setListener(XaiSdkListener listener) {
        mListener = listener;
    }

    public void sdkInit(Activity activity) {
        mActivity = activity;
        VelvonexSDK.newInstance().init(activity, (code, result) -> mListener.onInit(code));
    }

    /**
     * A login while one stands is a switch of account.
     */
    public void login() {
        VelvonexSDK.newInstance().login((code, result) -> {
            if (code != 0) {
                mListener.onLogin(code, null);
                return;
            }
            Account account = result.getAccount();
            Map<String, Object> data = new HashMap<>();
            data.put("token", account.getAccessToken());
            data.put("userid", account.getUid());
            data.put("code", String.valueOf(code));
            if (mLoggedIn) {
                mListener.onSwitchAccount(0, new LoginCallbackInfo(data));
            } else {
                mListener.onLogin(0, new LoginCallbackInfo(data));
            }
            mLoggedIn = true;
        });
    }

    public void logout() {
        VelvonexSDK.newInstance().logout((code, result) -> {
            mLoggedIn = false;
            mListener.onLogout(code == 20 ? 0 : code);
        });
    }

    public void pay(PayInfo payInfo) {
        Log.d(TAG, "pay: no billing in this build");
        mListener.onPay(1, "unpaid");
    }

    public void submitUserInfo(SubmitInfo submitInfo) {
        Log.d(TAG, "submitUserInfo " + submitInfo);
    }

    public String getChannelName() {
        return "velvonex";
    }

    public String getChannelVersion() {
        return "1.0";
    }

    public boolean hadPlatformQuitUI() {
        return true;
    }

    public void quit() {
        new AlertDialog.Builder(mActivity)
                .setMessage("Quit the game?")
                .setPositiveButton("Yes", (dialog, which) -> mListener.onQuit())
                .setNegativeButton("No", null)
                .show();
    }

    public void onCreate(Activity activity, Bundle bundle) {
        Log.d(TAG, "onCreate");
    }

    public void onStart() {
        Log.d(TAG, "onStart");
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void onStop() {
        Log.d(TAG, "onStop");
    }

    public void onRestart() {
        Log.d(TAG, "onRestart");
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
    }

    public void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
    }

    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG, "onConfigurationChanged");
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        VelvonexSDK.newInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        VelvonexSDK.newInstance().onActivityResult(requestCode, resultCode, data);
    }
}
