package com.velvonex.sdk.iapi.callback;

/**
 * Named only in ISDKInterfaces' signatures.
 */
public class FacebookResult {
}
