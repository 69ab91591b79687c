/*
 * Wraps android.util.Log so each SDK message carries the one tag; the two-argument e moves its tag
 * into the message text.
 */
package com.velvonex.sdk.utils;

/**
 * The SDK's log, under one tag.
 */
public class Log {

    private static final String TAG = "VelvonexSDK";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(TAG, tag + ": " + msg);
    }
}
