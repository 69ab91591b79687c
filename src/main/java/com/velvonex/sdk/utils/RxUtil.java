/*
 * Picks the first login screen from stored state and reports the choice through exactly one
 * JudgeCallback method.
 */
package com.velvonex.sdk.utils;

import android.content.Context;
import android.os.Bundle;

import com.velvonex.sdk.logic.AccountManager;

/**
 * Decides which login screen opens first.
 */
public class RxUtil {

    private static RxUtil instance;

    public interface JudgeCallback {
        void goToProtocol();

        void goToAutoLogin();

        void goToIndexLogin();

        void goToOtherLogin(Bundle bundle, Class clazz);
    }

    public static RxUtil getInstance() {
        if (instance == null) {
            instance = new RxUtil();
        }
        return instance;
    }

    /**
     * The protocol until it is accepted; then a screen saved under JUMP_TO_ACTIVITY, once; then
     * auto login for a stored account; else the index.
     */
    public void judgeWhichAtyGoTo(Context context, JudgeCallback callback) {
        if (!AccountManager.newInstance().isProtocolConfirmed(context)) {
            callback.goToProtocol();
            return;
        }
        // A stored class name, such as the switch-account screen saved at logout, wins over the
        // account check.
        String jump = SPUtil.getStringFromSharedPreferences(context, "JUMP_TO_ACTIVITY", "velvonex_file");
        if (jump != null) {
            // Cleared before the class is loaded, so the jump happens at most once even when the
            // name no longer resolves; putting null removes the key.
            SPUtil.saveToSharedPreferences(context, "JUMP_TO_ACTIVITY", null, "velvonex_file");
            try {
                callback.goToOtherLogin(new Bundle(), Class.forName(jump));
                return;
            } catch (ClassNotFoundException e) {
                // An unknown class falls through to the account check instead of failing the
                // launch.
                Log.e("RxUtil", e.toString());
            }
        }
        if (AccountManager.newInstance().getAccount() != null) {
            callback.goToAutoLogin();
        } else {
            callback.goToIndexLogin();
        }
    }
}
