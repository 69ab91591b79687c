package com.velvonex.sdk.iapi.callback;

/**
 * What VelvonexSDK.init answers with; it carries nothing.
 */
public class InitResult {
}
