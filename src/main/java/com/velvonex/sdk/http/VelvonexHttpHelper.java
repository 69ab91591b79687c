package com.velvonex.sdk.http;

import android.content.Context;

import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.LoginResult;

import org.json.JSONObject;

/**
 * SKELETON: the calls of the SDK's account server, on RequestApi.
 */
public class VelvonexHttpHelper {

    public static void guestLogin(Context context, Model model, ApiCallBack<LoginResult> callBack) {
    }

    public static void login(Context context, Model model, ApiCallBack<LoginResult> callBack) {
    }

    public static void regist(Context context, Model model, ApiCallBack<LoginResult> callBack) {
    }

    public static void requestVerificationCode(Context context, Model model, ApiCallBack<LoginResult> callBack) {
    }

    public static void changePassword(Context context, Model model, ApiCallBack<LoginResult> callBack) {
    }

    public static void forgetPassword(Context context, Model model, ApiCallBack<LoginResult> callBack) {
    }

    public static void bindAccount(Context context, Model model, ApiCallBack<LoginResult> callBack) {
    }

    public static void bindEmail(Context context, Model model, ApiCallBack<LoginResult> callBack) {
    }

    public static void isMaliciousRefunds(Context context, Model model, ApiCallBack<JSONObject> callBack) {
    }
}
