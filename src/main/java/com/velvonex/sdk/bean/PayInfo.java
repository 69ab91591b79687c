package com.velvonex.sdk.bean;

/**
 * Named only in ISDKInterfaces' signatures.
 */
public class PayInfo {
}
