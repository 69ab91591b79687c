/*
 * One lazily made instance holds the current Account and User. init takes the application context
 * and loads the account stored as JSON, and each setAccount writes the account back, so init must
 * run before setAccount for the account to persist. VelvonexHttpHelper stores accounts here after
 * a login, and clearAllUserInfo drops both the account and the user.
 */
package com.velvonex.sdk.logic;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.velvonex.sdk.bean.User;
import com.velvonex.sdk.database.entity.Account;

/**
 * Holds the logged-in account and user. The account and the accepted protocol are kept in the
 * "velvonex_file" preferences, so they last across starts; the user lasts for this run.
 */
public class AccountManager {

    private static final String FILE = "velvonex_file";
    private static AccountManager instance;
    private Context mContext;
    private Account mAccount;
    private User mUser;

    public static AccountManager newInstance() {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * Given the game context by LoginClsConfiguration.init; reads the stored account back.
     */
    public void init(Context context) {
        // Keeps the application context rather than the game activity, so the singleton never
        // holds on to an activity.
        mContext = context.getApplicationContext();
        String json = prefs().getString("account", null);
        mAccount = json == null ? null : new Gson().fromJson(json, Account.class);
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public Account getAccount() {
        return mAccount;
    }

    public void setAccount(Account account) {
        mAccount = account;
        // Before init there is no context, so the account is kept in memory only.
        if (mContext != null) {
            prefs().edit().putString("account", account == null ? null : new Gson().toJson(account)).apply();
        }
    }

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }

    public int getUserType() {
        // Gives -1 when there is no account or when its type is null.
        return mAccount == null || mAccount.getUserType() == null ? -1 : mAccount.getUserType();
    }

    public void clearAllUserInfo() {
        setAccount(null);
        mUser = null;
    }

    /**
     * Uses the context passed in rather than the stored one, so this works even before init.
     */
    public void confirmProtocol(Context context) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean("protocol_confirmed", true).apply();
    }

    public boolean isProtocolConfirmed(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean("protocol_confirmed", false);
    }
}
