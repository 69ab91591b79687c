package com.velvonex.sdk.permission.entity;

/**
 * A permission the game asks for; a necessary one refused makes the answer 1.
 */
public class PermissionParam {

    private String permission;
    /**
     * Defaults to false, so a permission never marked necessary can be refused without making the
     * answer 1.
     */
    private boolean necessary;

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public boolean isNecessary() {
        return necessary;
    }

    public void setNecessary(boolean necessary) {
        this.necessary = necessary;
    }
}
