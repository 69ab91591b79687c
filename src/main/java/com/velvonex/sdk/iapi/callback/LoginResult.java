/*
 * Pairs the account a login gave back with the server's or the login's message; the account is
 * empty or null when none came back. Every login callback carries one of these.
 */
package com.velvonex.sdk.iapi.callback;

import com.velvonex.sdk.database.entity.Account;

import java.io.Serializable;

public class LoginResult implements Serializable {

    private Account account;
    private String message;

    public LoginResult(Account account, String message) {
        this.account = account;
        this.message = message;
    }

    public Account getAccount() {
        return account;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "LoginResult{account=" + account + ", message='" + message + "'}";
    }
}
