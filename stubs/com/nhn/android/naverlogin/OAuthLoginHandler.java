package com.nhn.android.naverlogin;

/**
 * Stand-in for the Naver login SDK's OAuthLoginHandler: told whether the sign-in ended with a
 * token.
 */
public abstract class OAuthLoginHandler {

    public abstract void run(boolean success);
}
