/*
 * True only for a portrait configuration; landscape, square or undefined orientation all give
 * false.
 */
package com.velvonex.sdk.utils;

import android.content.Context;
import android.content.res.Configuration;

public class DensityUtil {

    public static boolean isScreenPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
