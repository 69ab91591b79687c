/*
 * The request body, serialized by Gson in VelvonexHttpHelper, so the field names become the JSON
 * keys, such as user_id and user_name. The three parts are created with the model, and callers
 * fill them in place through the getters. A field left unset stays null, and Gson leaves it out of
 * the JSON by default.
 */
package com.velvonex.sdk.http;

import android.content.Context;

/**
 * The body of a request to the SDK's server: the user part, the verification part and the
 * Facebook part, sent as JSON by VelvonexHttpHelper.
 */
public class Model {

    private User user = new User();
    private Verify verify = new Verify();
    private Facebook facebook = new Facebook();

    public Model(Context context) {
    }

    public User getUser() {
        return user;
    }

    public Verify getVerify() {
        return verify;
    }

    public Facebook getFacebook() {
        return facebook;
    }

    /**
     * The field names match the server's keys, which is why they use underscores. The password
     * getter lets VelvonexHttpHelper.send store the password the request carried together with the
     * account it gets back.
     */
    public static class User {
        private String user_id;
        private String user_name;
        private String nick_name;
        private String email;
        private String password;
        private String new_password;
        private String user_from;
        /**
         * Boxed so that it stays out of the JSON until setUser_type is called.
         */
        private Integer user_type;
        private String openid;
        private String access_token;

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setNew_password(String new_password) {
            this.new_password = new_password;
        }

        public void setUser_from(String user_from) {
            this.user_from = user_from;
        }

        public void setUser_type(int user_type) {
            this.user_type = user_type;
        }

        public void setOpenid(String openid) {
            this.openid = openid;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }
    }

    public static class Verify {
        private String api_action;
        private String code;
        private String way;

        public void setApi_action(String api_action) {
            this.api_action = api_action;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setWay(String way) {
            this.way = way;
        }
    }

    /**
     * Sent under the facebook key and carries only the Facebook access token.
     */
    public static class Facebook {
        private String access_token;

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }
    }
}
