/*
 * Starts Facebook login from the activity; once a token comes back, it asks the Graph API for the
 * user's name and then answers the callback. The CallbackManager made in login only receives the
 * login result when onActivityResult passes it on, so the activity's results must reach this
 * object. login must run before onActivityResult, because the manager is created there. The
 * callback and the manager live in fields, so a second login replaces the first one's.
 */
package com.velvonex.sdk.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.velvonex.sdk.database.entity.Account;
import com.velvonex.sdk.http.Model;
import com.velvonex.sdk.iapi.account.ILogin;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.LoginResult;
import com.velvonex.sdk.utils.Log;

import org.json.JSONObject;

import java.util.Collections;

/**
 * Facebook login; the result reaches the callback with status 16 on success, the access token in
 * the Account's tempToken, and 17 on a cancel or any failure.
 */
public class FacebookLogin implements ILogin {

    private CallbackManager mCallbackManager;
    private ApiCallBack<LoginResult> mApiCallBack;

    @Override
    public void login(Context context, Model model, ApiCallBack<LoginResult> apiCallBack) {
        this.mApiCallBack = apiCallBack;
        // A new manager is made for each login, and registering it on the shared LoginManager ties
        // the next result to this callback.
        mCallbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(mCallbackManager, new FacebookCallback<com.facebook.login.LoginResult>() {
            @Override
            public void onSuccess(com.facebook.login.LoginResult loginResult) {
                Log.d("facebook login success");
                getFacebookInfo(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                Log.d("facebook login cancel");
                // A cancel and an error both give 17; only the message tells them apart.
                mApiCallBack.onFinished(17, new LoginResult(new Account(), "Facebook Login cancel"));
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("facebook login fail, msg = " + error);
                mApiCallBack.onFinished(17, new LoginResult(new Account(), "Facebook Login fail"));
            }
        });
        // The context must be an Activity, or the cast throws ClassCastException; only
        // public_profile is requested.
        LoginManager.getInstance().logInWithReadPermissions((Activity) context, Collections.singletonList("public_profile"));
    }

    /**
     * Reads the user's name; the id and the token come with the access token.
     */
    private void getFacebookInfo(final AccessToken accessToken) {
        GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // A null user object means the Graph request failed, and that also gives 17.
                if (object == null) {
                    Log.d("facebook get userInfo fail, response = " + response);
                    mApiCallBack.onFinished(17, new LoginResult(new Account(), "Facebook Login fail"));
                    return;
                }
                Account account = new Account();
                // The Facebook user id goes to openId, the name goes to both the nick name and the
                // user name, and the token goes to tempToken.
                account.setOpenId(accessToken.getUserId());
                account.setNickName(object.optString("name"));
                account.setUserName(object.optString("name"));
                account.setTempToken(accessToken.getToken());
                mApiCallBack.onFinished(16, new LoginResult(account, ""));
            }
        }).executeAsync();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void signOut(Context context) {
        // Logs out of Facebook; the account that AccountManager holds is not touched here.
        LoginManager.getInstance().logOut();
    }
}
