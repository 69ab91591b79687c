package com.velvonex.sdk.bean;

import java.io.Serializable;

/**
 * Which screen a login came from: 1 the index, 2 auto login, 3 the switch or Japan screen.
 */
public class LoginFrom implements Serializable {

    /**
     * Holds 1, 2 or 3 as the class comment gives; nothing here checks the range.
     */
    private int type;

    public LoginFrom(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
