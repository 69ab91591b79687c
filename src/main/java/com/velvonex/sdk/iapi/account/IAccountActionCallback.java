package com.velvonex.sdk.iapi.account;

/**
 * Named only in ISDKInterfaces' signatures.
 */
public interface IAccountActionCallback {
}
