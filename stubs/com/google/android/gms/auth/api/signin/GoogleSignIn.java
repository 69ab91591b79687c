package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Google Sign-In: reads the account from the stand-in sign-in screen's result; no
 * result is a cancelled sign-in.
 */
public class GoogleSignIn {

    static GoogleSignInAccount signedInAccount;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            // 12501: the user cancelled the sign-in
            return new Task<>(null, new ApiException(12501));
        }
        signedInAccount = new GoogleSignInAccount(data.getStringExtra("id"), data.getStringExtra("display_name"),
                data.getStringExtra("email"));
        return new Task<>(signedInAccount, null);
    }
}
