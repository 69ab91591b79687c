/*
 * Wraps private SharedPreferences files; writes go through apply, which updates memory at once and
 * disk later, so a read right after a save sees the new value.
 */
package com.velvonex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences by file name; a Boolean is stored as a boolean, anything else as a string.
 */
public class SPUtil {

    public static void saveToSharedPreferences(Context context, String key, Object value, String fileName) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Other objects become strings, e.g. 5 is stored as "5" and must be read back with the
            // string getter; a null value removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static boolean getBooleanFromSharedPreferences(Context context, String key, String fileName, boolean defValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static String getStringFromSharedPreferences(Context context, String key, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, null);
    }
}
