/*
 * Login type 1 passes the request straight to VelvonexHttpHelper.login, so it answers with 0 or 1,
 * and AccountManager stores the account after a success. It starts no activity, so it has no
 * activity result to read and nothing to sign out.
 */
package com.velvonex.sdk.logic;

import android.content.Context;
import android.content.Intent;

import com.velvonex.sdk.http.Model;
import com.velvonex.sdk.http.VelvonexHttpHelper;
import com.velvonex.sdk.iapi.account.ILogin;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.LoginResult;

/**
 * Login type 1: the account, tourist or email, is logged in on the SDK's server.
 */
public class AccountLogin implements ILogin {

    @Override
    public void login(Context context, Model model, ApiCallBack<LoginResult> apiCallBack) {
        VelvonexHttpHelper.login(context, model, apiCallBack);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void signOut(Context context) {
    }
}
