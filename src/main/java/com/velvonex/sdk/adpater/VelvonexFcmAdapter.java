package com.velvonex.sdk.adpater;

/**
 * SKELETON: reports the login to Firebase through the SDK's server.
 */
public class VelvonexFcmAdapter {

    public void sendFirebase() {
    }
}
