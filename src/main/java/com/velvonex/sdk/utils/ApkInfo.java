package com.velvonex.sdk.utils;

import android.content.Context;

public class ApkInfo {

    /**
     * The app's label, as the launcher shows it.
     */
    public static String getApkName(Context context) {
        // loadLabel falls back to the package name when no label is set.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
