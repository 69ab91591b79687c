package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Naver login SDK's OAuthLogin: the stand-in sign-in screen (OAuthLoginActivity)
 * issues an access token, or fails with a code and a description. The tokens it issued are known
 * to the Naver profile API stand-in (com.velvonex.server).
 */
public class OAuthLogin {

    private static OAuthLogin instance;
    private static final Set<String> ISSUED_TOKENS = ConcurrentHashMap.newKeySet();
    OAuthLoginHandler handler;
    private String accessToken;
    private OAuthErrorCode lastErrorCode;
    private String lastErrorDesc;

    public static OAuthLogin getInstance() {
        if (instance == null) {
            instance = new OAuthLogin();
        }
        return instance;
    }

    public static boolean isIssued(String accessToken) {
        return ISSUED_TOKENS.contains(accessToken);
    }

    /**
     * All arguments are ignored, unlike the Naver SDK, which keeps the client's keys.
     */
    public void init(Context context, String clientId, String clientSecret, String clientName) {
    }

    public void startOauthLoginActivity(Activity activity, OAuthLoginHandler handler) {
        this.handler = handler;
        activity.startActivity(new Intent(activity, OAuthLoginActivity.class));
    }

    void issue(String accessToken) {
        ISSUED_TOKENS.add(accessToken);
        this.accessToken = accessToken;
    }

    void fail(OAuthErrorCode code, String desc) {
        lastErrorCode = code;
        lastErrorDesc = desc;
    }

    public String getAccessToken(Context context) {
        return accessToken;
    }

    public OAuthErrorCode getLastErrorCode(Context context) {
        return lastErrorCode;
    }

    public String getLastErrorDesc(Context context) {
        return lastErrorDesc;
    }
}
