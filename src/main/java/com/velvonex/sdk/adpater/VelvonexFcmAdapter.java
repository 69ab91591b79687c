package com.velvonex.sdk.adpater;

import com.velvonex.sdk.VelvonexSDK;
import com.velvonex.sdk.http.VelvonexHttpHelper;
import com.velvonex.sdk.logic.AccountManager;

import org.json.JSONObject;

import java.util.Collections;

/**
 * Reports the login to Firebase through the SDK's server.
 */
public class VelvonexFcmAdapter {

    /**
     * Sends the logged-in user's uid; the SDK has to be initialised (its context is used).
     */
    public void sendFirebase() {
        // The uid belongs to the user last set on AccountManager.
        String uid = AccountManager.newInstance().getUser().getUid();
        // The context comes from VelvonexSDK.init.
        VelvonexHttpHelper.sendFirebase(VelvonexSDK.newInstance().getContext(), new JSONObject(Collections.singletonMap("uid", uid)));
    }
}
