package com.velvonex.sdk.permission.api;

import com.velvonex.sdk.permission.entity.PermissionParam;

import java.util.List;

/**
 * Answers VelvonexSDK.requestPermission: action is 0 when no necessary permission was refused,
 * else 1.
 */
public interface Action {

    /**
     * Both lists hold PermissionParam entries, so each keeps its necessary flag.
     */
    void onAction(int action, List<PermissionParam> granted, List<PermissionParam> denied);
}
