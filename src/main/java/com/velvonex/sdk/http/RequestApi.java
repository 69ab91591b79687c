/*
 * Declares the Retrofit service for the SDK backend as POST endpoints, each returning a
 * Call<ResponseBody> that the caller runs or enqueues and parses itself. Most methods take a
 * RequestBody the caller has already built; three instead send a map as form fields. Paths without
 * a leading slash resolve relative to the base URL's path, while the four paths starting with "/"
 * resolve from the host root and ignore any path in the base URL.
 */
package com.velvonex.sdk.http;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RequestApi {

    @POST("verify")
    Call<ResponseBody> requestVerificationCode(@Body RequestBody requestBody);

    @POST("register")
    Call<ResponseBody> regist(@Body RequestBody requestBody);

    /**
     * The trailing slash is part of the path sent; several endpoints keep one and others do not,
     * so copy each path exactly when adding or editing methods.
     */
    @POST("authorize/")
    Call<ResponseBody> login(@Body RequestBody requestBody);

    @POST("randomUser")
    Call<ResponseBody> guestLogin(@Body RequestBody requestBody);

    /**
     * Declared separately from guestLogin and hits a different path, though it takes the same kind
     * of body.
     */
    @POST("oauth/japan/randomUser")
    Call<ResponseBody> randomUser(@Body RequestBody requestBody);

    @POST("changePassword")
    Call<ResponseBody> changePassword(@Body RequestBody requestBody);

    @POST("log")
    Call<ResponseBody> sendStatistics(@Body RequestBody requestBody);

    @POST("order/create/")
    Call<ResponseBody> getOrderInfo(@Body RequestBody requestBody);

    @POST("order/sdkNotify/")
    Call<ResponseBody> confirmOrderInfo(@Body RequestBody requestBody);

    @POST("bindAccount")
    Call<ResponseBody> bindAccount(@Body RequestBody requestBody);

    @POST("changePasswordV2")
    Call<ResponseBody> changePasswordV2(@Body RequestBody requestBody);

    @POST("forgetPassword")
    Call<ResponseBody> forgetPassword(@Body RequestBody requestBody);

    @POST("user/setPassword")
    Call<ResponseBody> setPassword(@Body RequestBody requestBody);


    @POST("order/fetchAllPayments/")
    Call<ResponseBody> getDefaultPayType(@Body RequestBody requestBody);

    @POST("order/productIdMapping/")
    Call<ResponseBody> getPayChannelProductId(@Body RequestBody requestBody);

    @POST("gift/getGiftInfo/")
    Call<ResponseBody> giftInfo(@Body RequestBody requestBody);

    @POST("user/isMaliciousRefunds/")
    Call<ResponseBody> isMaliciousRefunds(@Body RequestBody requestBody);

    @POST("suspendTab/obtain/")
    Call<ResponseBody> getUserCenterItem(@Body RequestBody requestBody);

    @POST("suspendTab/faq")
    Call<ResponseBody>getFaqDataItem(@Body RequestBody requestBody);

    @POST("suspendTab/getServiceEmail")
    Call<ResponseBody>getServiceEmail(@Body RequestBody requestBody);

    @POST("suspendTab/obtainIDetails/")
    Call<ResponseBody> getUserCenterDetails(@Body RequestBody requestBody);

    @POST("emailOperate")
    Call<ResponseBody>bindEmail(@Body RequestBody requestBody);

    @POST("share/getShareContent")
    Call<ResponseBody>getShareContent(@Body RequestBody requestBody);

    @POST("firebase_log")
    Call<ResponseBody>getFirebase(@Body RequestBody requestBody);

    /**
     * Each map entry becomes one URL-encoded form field; Retrofit rejects null keys or values in a
     * FieldMap with an exception when the request is built.
     */
    @FormUrlEncoded
    @POST("/user/getFBActivityInfoList")
    Call<ResponseBody>getFacebookActivitiesData(@FieldMap Map<String,String> maps);

    @FormUrlEncoded
    @POST("/user/notifyFBActivity")
    Call<ResponseBody>notifyFacebookActivity(@FieldMap Map<String,String>maps);

    @FormUrlEncoded
    @POST("/user/inviteApi")
    Call<ResponseBody>sendFacebookInviteInfo(@FieldMap Map<String,String> maps);

    /**
     * Unlike the three form-encoded methods above, this one takes a prebuilt RequestBody even
     * though it also resolves from the host root.
     */
    @POST("/api/FBActivityReport")
    Call<ResponseBody>notifyFacebookActivityReport(@Body RequestBody requestBody);

}
