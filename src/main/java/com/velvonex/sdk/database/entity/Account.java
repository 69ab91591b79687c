/*
 * A plain serializable holder for a server account. Gson fills it from the answer's content in
 * VelvonexHttpHelper, the Facebook and Google logins fill it from their results, and
 * AccountManager keeps it as JSON. Every field stays null until something sets it.
 */
package com.velvonex.sdk.database.entity;

import java.io.Serializable;

/**
 * An account of the SDK's server as the login calls hand it back.
 */
public class Account implements Serializable {

    private String uid;
    private String userName;
    private String nickName;
    private String password;
    private String openId;
    /**
     * Boxed, so an account without a type keeps null here, and AccountManager.getUserType turns
     * that into -1.
     */
    private Integer userType;
    private String accessToken;
    /**
     * FacebookLogin stores the Facebook access token in this field.
     */
    private String tempToken;
    private String extra;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTempToken() {
        return tempToken;
    }

    public void setTempToken(String tempToken) {
        this.tempToken = tempToken;
    }

    /**
     * There is no setter, so extra only gets a value when Gson fills the field from the server's
     * JSON.
     */
    public String getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        // Prints only the uid, the user name and the type.
        return "Account{uid='" + uid + "', userName='" + userName + "', userType=" + userType + "}";
    }
}
