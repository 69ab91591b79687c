/*
 * Each call answers with a status code and a result; every call picks its own codes.
 */
package com.velvonex.sdk.iapi.callback;

public interface ApiCallBack<T> {

    void onFinished(int errCode, T result);
}
