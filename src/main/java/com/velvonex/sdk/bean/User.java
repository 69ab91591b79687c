package com.velvonex.sdk.bean;

/**
 * The logged-in user handed to the game: its uid and the session id (the server's access token).
 */
public class User {

    private String uid;
    /**
     * The Account's access token, under the name the game sees.
     */
    private String sessionId;

    public User(String uid, String sessionId) {
        this.uid = uid;
        this.sessionId = sessionId;
    }

    public String getUid() {
        return uid;
    }

    public String getSessionId() {
        return sessionId;
    }
}
