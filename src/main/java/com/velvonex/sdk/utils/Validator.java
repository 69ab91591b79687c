package com.velvonex.sdk.utils;

public class Validator {

    public static boolean validateEmail(String email) {
        return email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /**
     * 6 to 20 letters or digits.
     */
    public static boolean validatePassword(String password) {
        // E.g. "abc123" passes, "abc12" is too short.
        return password.matches("[A-Za-z0-9]{6,20}");
    }

    /**
     * The 6 digits the server sends.
     */
    public static boolean validateVerificationCode(String code) {
        return code.matches("\\d{6}");
    }
}
