/*
 * Maps each login type to the class name of its ILogin implementation in one lazily made instance,
 * and passes a context on to AccountManager so that the stored account is read back.
 */
package com.velvonex.sdk.configuration;

import android.content.Context;

import com.velvonex.sdk.logic.AccountManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Names the login class for each user type: 1 the SDK's account server, 2 Facebook, 3 Google,
 * 4 Naver.
 */
public class LoginClsConfiguration {

    private static LoginClsConfiguration instance;
    /**
     * Keyed by the login type; a type with no entry makes getLoginClassName return null.
     */
    private final Map<Integer, String> mLoginClasses = new HashMap<>();

    private LoginClsConfiguration() {
        mLoginClasses.put(1, "com.velvonex.sdk.logic.AccountLogin");
        mLoginClasses.put(2, "com.velvonex.sdk.logic.FacebookLogin");
        mLoginClasses.put(3, "com.velvonex.sdk.logic.GoogleLogin");
        mLoginClasses.put(4, "com.velvonex.sdk.logic.NaverLogin");
    }

    public static LoginClsConfiguration getInstance() {
        if (instance == null) {
            instance = new LoginClsConfiguration();
        }
        return instance;
    }

    public void init(Context context) {
        AccountManager.newInstance().init(context);
    }

    public String getLoginClassName(int type) {
        return mLoginClasses.get(type);
    }
}
