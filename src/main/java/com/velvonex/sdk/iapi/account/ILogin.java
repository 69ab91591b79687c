package com.velvonex.sdk.iapi.account;

import android.content.Context;
import android.content.Intent;

import com.velvonex.sdk.http.Model;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.LoginResult;

/**
 * One way of logging in (account server, Facebook, Google, Naver), made by LoginFactory.
 */
public interface ILogin {

    void login(Context context, Model model, ApiCallBack<LoginResult> apiCallBack);

    /**
     * Each implementation picks out its own request code or hands the result to its library.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void signOut(Context context);
}
