/*
 * Opens Google's sign-in screen from the activity and reads the result when the activity passes it
 * to onActivityResult. The callback saved by login then gets 18 with the user's id, name and
 * email, or 19 with an empty Account. The client is built anew each time from the same options,
 * which ask for the email, so sign-in and sign-out use the same setup.
 */
package com.velvonex.sdk.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.velvonex.sdk.database.entity.Account;
import com.velvonex.sdk.http.Model;
import com.velvonex.sdk.iapi.account.ILogin;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.LoginResult;
import com.velvonex.sdk.utils.Log;

/**
 * Google login; the result reaches the callback with status 18 on success and 19 on a cancel or
 * any failure.
 */
public class GoogleLogin implements ILogin {

    /**
     * Only results with this request code are read; any other result is ignored, so results meant
     * for other logins pass through untouched.
     */
    private static final int RC_SIGN_IN = 9001;
    private ApiCallBack<LoginResult> mApiCallBack;

    @Override
    public void login(Context context, Model model, ApiCallBack<LoginResult> apiCallBack) {
        // The callback is kept for onActivityResult. The context must be an Activity, because the
        // sign-in screen is started from it and its result comes back there.
        this.mApiCallBack = apiCallBack;
        ((Activity) context).startActivityForResult(getClient(context).getSignInIntent(), RC_SIGN_IN);
    }

    private GoogleSignInClient getClient(Context context) {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        return GoogleSignIn.getClient(context, options);
    }

    /**
     * Only the sign-in screen's result is read; the name goes to the nick name and the email to
     * the user name.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        try {
            // getResult throws ApiException when sign-in was cancelled or failed, which lands in
            // the catch.
            GoogleSignInAccount googleAccount = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            Account account = new Account();
            account.setOpenId(googleAccount.getId());
            account.setNickName(googleAccount.getDisplayName());
            account.setUserName(googleAccount.getEmail());
            mApiCallBack.onFinished(18, new LoginResult(account, ""));
        } catch (ApiException e) {
            Log.d("google login fail, code = " + e.getStatusCode());
            mApiCallBack.onFinished(19, new LoginResult(new Account(), "Google Login fail"));
        }
    }

    @Override
    public void signOut(Context context) {
        // Signs out of the Google client; the account that AccountManager holds is not touched
        // here.
        getClient(context).signOut();
    }
}
