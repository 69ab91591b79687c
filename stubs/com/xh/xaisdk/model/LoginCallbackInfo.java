package com.xh.xaisdk.model;

import java.util.Map;

/**
 * Stand-in for the channel SDK's login result: the channel SDK is not rebuilt here.
 */
public class LoginCallbackInfo {

    private final Map<String, Object> mChannelData;

    public LoginCallbackInfo(Map<String, Object> channelData) {
        mChannelData = channelData;
    }

    public Map<String, Object> getChannelData() {
        return mChannelData;
    }
}
