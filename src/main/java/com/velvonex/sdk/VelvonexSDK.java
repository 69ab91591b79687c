package com.velvonex.sdk;

import com.velvonex.sdk.adpater.VelvonexFcmAdapter;

/**
 * SKELETON: the SDK's entry point.
 */
public class VelvonexSDK {

    private static VelvonexSDK instance;
    private VelvonexFcmAdapter mFcmAdapter = new VelvonexFcmAdapter();

    public static VelvonexSDK newInstance() {
        if (instance == null) {
            instance = new VelvonexSDK();
        }
        return instance;
    }

    public VelvonexFcmAdapter getVelvonexFcmAdapter() {
        return mFcmAdapter;
    }
}
