package com.velvonex.sdk.utils;

import android.content.Context;

import com.velvonex.sdk.fanti.R;

import java.security.MessageDigest;
import java.util.Locale;

public class StringUtil {

    /**
     * The form a password is sent to the server in: the MD5 of its UTF-8 bytes, in lower-case hex.
     */
    public static String generatePassword(String password) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"))) {
                // %02x on a byte gives its unsigned value: -1 gives "ff" and 10 gives "0a". The 16
                // bytes make 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * False, with a toast, when the input holds a space or a character outside ASCII.
     */
    public static boolean checkInput(Context context, String input) {
        // Only 0x21 to 0x7e pass: "abc!" passes, "a b" fails, and an empty string passes.
        if (!input.matches("[\\x21-\\x7e]*")) {
            ToastUtil.showShortToast(context, R.string.velvonex_input_illegal);
            return false;
        }
        return true;
    }

    public static boolean isJapan(Context context) {
        // Compares only the language, so any Japanese region counts.
        return Locale.JAPANESE.getLanguage().equals(context.getResources().getConfiguration().locale.getLanguage());
    }
}
