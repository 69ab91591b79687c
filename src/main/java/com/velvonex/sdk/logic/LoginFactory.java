package com.velvonex.sdk.logic;

import com.velvonex.sdk.configuration.LoginClsConfiguration;
import com.velvonex.sdk.iapi.account.ILogin;
import com.velvonex.sdk.utils.Log;

/**
 * Makes the login class that LoginClsConfiguration names for a type; null for a type with none.
 */
public class LoginFactory {

    /**
     * Any failure to load, instantiate or cast the named class is logged and gives null, the same
     * answer as a type with no configured class.
     */
    public static ILogin getLoginInstance(int type) {
        String className = LoginClsConfiguration.getInstance().getLoginClassName(type);
        if (className == null) {
            return null;
        }
        try {
            return (ILogin) Class.forName(className).newInstance();
        } catch (Exception e) {
            Log.e("LoginFactory", e.toString());
            return null;
        }
    }
}
