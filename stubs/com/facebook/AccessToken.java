package com.facebook;

/**
 * Stand-in for the Facebook SDK's access token: the Facebook sign-in service is not rebuilt here.
 */
public class AccessToken {

    private static AccessToken currentAccessToken;

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}
