package com.nhn.android.naverlogin;

/**
 * Stand-in for the Naver login SDK's error codes: the one failure the stand-in gives.
 */
public enum OAuthErrorCode {

    USER_CANCEL("user_cancel");

    private final String code;

    OAuthErrorCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
