/*
 * Implements ILogin for Naver OAuth. login stores the activity and callback, initializes the
 * OAuthLogin singleton from NaverConfig and the app name, then starts the OAuth screen. On success
 * the handler fetches the profile on a worker thread with the access token, turns the JSON into an
 * Account, and hands status 22 to the callback on the UI thread; every failure reports 23 with an
 * empty Account. The handler and the worker both read mActivity and mApiCallBack, so login must
 * run first, and a second login replaces them for any flow still in progress.
 */
package com.velvonex.sdk.logic;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.velvonex.sdk.configuration.NaverConfig;
import com.velvonex.sdk.database.entity.Account;
import com.velvonex.sdk.http.Model;
import com.velvonex.sdk.iapi.account.ILogin;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.LoginResult;
import com.velvonex.sdk.ui.BaseActivity;
import com.velvonex.sdk.utils.ApkInfo;
import com.velvonex.sdk.utils.Log;
import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class NaverLogin implements ILogin {

    private BaseActivity mActivity;
    private ApiCallBack<LoginResult> mApiCallBack;
    private OAuthLogin mOAuthLogin;

    /**
     * Invoked by the Naver SDK when the OAuth screen finishes; it reads mOAuthLogin, which
     * initNaver has already assigned.
     */
    private OAuthLoginHandler mOAuthLoginHandler = new OAuthLoginHandler() {
        @Override
        public void run(boolean success) {
            if (success) {
                Log.d("naver login success");
                getNaverInfo(mOAuthLogin.getAccessToken(mActivity));
            } else {
                Log.d("naver login fail, code = " + mOAuthLogin.getLastErrorCode(mActivity).getCode() + ", msg = " + mOAuthLogin.getLastErrorDesc(mActivity));
                // Failure here skips the callback helper and calls mApiCallBack directly, with the
                // same status 23 used by the profile-fetch failures below.
                mApiCallBack.onFinished(23, new LoginResult(new Account(), "Naver Login fail"));
            }
        }
    };

    @Override
    public void login(Context context, Model model, ApiCallBack<LoginResult> apiCallBack) {
        // The cast requires a BaseActivity; any other Context throws ClassCastException before the
        // callback is stored.
        mActivity = (BaseActivity) context;
        this.mApiCallBack = apiCallBack;

        // Must run before startOauthLoginActivity, because the handler reads mOAuthLogin to get
        // the token or error.
        initNaver();
        mOAuthLogin.startOauthLoginActivity(mActivity, mOAuthLoginHandler);
    }

    private void initNaver() {
        mOAuthLogin = OAuthLogin.getInstance();
        mOAuthLogin.init(mActivity
                , NaverConfig.getInstance(mActivity).getClientId()
                , NaverConfig.getInstance(mActivity).getClientSecret()
                , ApkInfo.getApkName(mActivity));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void signOut(Context context) {

    }

    private void getNaverInfo(final String accessToken) {
        // The HTTP call blocks, and Android throws NetworkOnMainThreadException for network work
        // on the main thread, so it runs on its own thread.
        new Thread() {
            @Override
            public void run() {
                String header = "Bearer " + accessToken; // Bearer 다음에 공백 추가
                try {
                    String apiURL = NaverConfig.getInstance(mActivity).getProfileUrl();
                    URL url = new URL(apiURL);
                    // Wrapping the connection lets Firebase Performance record this request; the
                    // returned object is still used as an HttpURLConnection.
                    HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    con.setRequestMethod("GET");
                    con.setRequestProperty("Authorization", header);
                    int responseCode = con.getResponseCode();
                    // Only exactly 200 counts as success; any other code, including other 2xx,
                    // takes the failure path.
                    if (responseCode == 200) {
                        String response = getResponse(con.getInputStream());
                        Log.d("response.toString = " + response);
                        callback(22, getAccount(response), "");
                    } else {  // 에러 발생
                        // If the server sends no error body, getErrorStream returns null,
                        // getResponse throws, and the catch below reports the failure instead.
                        String response = getResponse(con.getErrorStream());
                        Log.d("naver get userInfo fail, response.toString() = " + response);
                        callback(23, new Account(), "Naver Login fail");
                    }
                } catch (Exception e) {
                    Log.e("getNaverInfo error" + e);
                    e.printStackTrace();
                    callback(23, new Account(), "Naver Login fail.");
                }
            }

        }.start();

    }

    /**
     * Only "id" is required; missing "name" or "email" falls back to the id. For
     * {"response":{"id":"abc"}} the open id, nickname and user name are all "abc".
     */
    private Account getAccount(String responseJsonStr) throws JSONException {
        JSONObject json = new JSONObject(responseJsonStr);
        Account account = new Account();
        account.setOpenId(json.getJSONObject("response").getString("id"));
        try {
            account.setNickName(json.getJSONObject("response").getString("name"));
        } catch (JSONException e) {
            account.setNickName(account.getOpenId());
        }
        try {
            account.setUserName(json.getJSONObject("response").getString("email"));
        } catch (JSONException e) {
            account.setUserName(account.getOpenId());
        }
        return account;
    }

    /**
     * Lines are joined without separators, so line breaks are dropped; this is harmless for JSON
     * but changes multi-line text.
     */
    private String getResponse(InputStream is) throws IOException {
        final BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } finally {
            // Closing in finally releases the stream even when a read throws.
            reader.close();
        }
        return sb.toString();
    }

    /**
     * Posts to the UI thread so the caller's callback runs on the main thread even though the
     * result was produced on the worker.
     */
    private void callback(final int status, final Account account, final String msg) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mApiCallBack.onFinished(status, new LoginResult(account, msg));
            }
        });

    }
}
