/*
 * Defines the SDK's public facade: setup and account calls (init, login, logout, pay, SKU
 * queries), sharing and invite calls, push-topic handling, and hooks whose signatures match
 * Android Activity lifecycle and result callbacks so a host activity can forward them.
 * Asynchronous results are never returned directly; they arrive through ApiCallBack typed to the
 * operation's result class. Implementations are not shown, so nothing here fixes a required call
 * order beyond what each implementation enforces.
 */
package com.velvonex.sdk.iapi.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velvonex.sdk.adpater.VelvonexFcmAdapter;
import com.velvonex.sdk.bean.PayInfo;
import com.velvonex.sdk.bean.RoleInfo;
import com.velvonex.sdk.bean.User;
import com.velvonex.sdk.iapi.account.IAccountActionCallback;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.ExitResult;
import com.velvonex.sdk.iapi.callback.FacebookResult;
import com.velvonex.sdk.iapi.callback.InitResult;
import com.velvonex.sdk.iapi.callback.LoginResult;
import com.velvonex.sdk.iapi.callback.PayResult;
import com.velvonex.sdk.iapi.callback.TwitterResult;
import com.velvonex.sdk.permission.api.Action;
import com.velvonex.sdk.permission.entity.PermissionParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface ISDKInterfaces {

    int getUserType();

    String getChannelId();

    Context getContext();

    /**
     * Gives callers a way to post work, such as UI updates after a callback, onto the main thread.
     */
    void runOnMainThread(Runnable runnable);

    void gotoFloatView(Context context,boolean isOpen);

    void setNecessaryPhonePermission(boolean necessaryPhonePermission);

    void setScreenPortrait(boolean screenPortrait);

    void getIPAddress();

    void onStart();

    void onCreate(Bundle savedInstanceState);

    /**
     * Takes a plain Context although the parameter is named activity, so implementations cannot
     * assume an Activity here.
     */
    void init(Context activity, ApiCallBack<InitResult> apiCallBack);

    void login(ApiCallBack<LoginResult> apiCallBack);

    void logout(ApiCallBack<LoginResult> apiCallBack);

    void uploadUserData(Bundle bundle);

    void onResume();

    void onPause();

    /**
     * The result is delivered as a map from String to JSONObject through the callback rather than
     * returned.
     */
    void getSkuDetails(List<String> productIds,ApiCallBack<Map<String,JSONObject>> apiCallBack);

    void pay(PayInfo payInfo,ApiCallBack<PayResult> apiCallBack);

    void queryPreRecord(ApiCallBack<PayResult> apiCallBack);

    void trackEvent(String eventName);

    void increment(String eventId, int incrementSteps);

    void onStop();

    void onDestroy();

    void exit(ApiCallBack<ExitResult> apiCallBack);

    void getInvitableFriends(ApiCallBack<FacebookResult> apiCallBack);

    void facebookShare(String url, ApiCallBack<FacebookResult> apiCallBack);

    void showFacebookSocialDialog(RoleInfo roleInfo, ApiCallBack<FacebookResult> apiCallBack);

    /**
     * This overload takes an explicit list of ids; the one below omits it and leaves target
     * selection to the implementation.
     */
    void inviteFriend(String message, String title, ArrayList<String> objectIds, ApiCallBack<FacebookResult> apiCallBack);

    void inviteFriend(String message, String title, ApiCallBack<FacebookResult> apiCallBack);

    void yinJilogin(ApiCallBack<LoginResult> apiCallBack);

    void setDebugModel(boolean debugModel);

    void showAchievements();

    void unlockAchievement(String achievementId);

    void gotoJapanFloatView(Context context,String number);

    String getAppId();

    String getPaySign();

    void setFcmActivity(String activityName);

    void setFcmNotification(Intent intent);

    void useProtocol(Context context);

    void subFcmTheme(String theme);

    void unSubFcmTheme(String theme);

    VelvonexFcmAdapter getVelvonexFcmAdapter();

    /**
     * Matches Activity.onRequestPermissionsResult, so the host can pass its own arguments through
     * unchanged.
     */
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * Matches Activity.onActivityResult; login flows that start other activities depend on the
     * host forwarding this.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean getDebugModel();

    void setAutoDialogY(int y);

    void twitterShare(Activity activity,ApiCallBack<TwitterResult> apiCallBack);

    void twitterShare(Activity activity, String initialText, String url, String hashtags, Object media, ApiCallBack<TwitterResult> apiCallBack);

    void openNaverBBS();

    /**
     * Paired with the getter below, so one stored callback can be set and read back by other SDK
     * parts.
     */
    void setAccountActionCallback(IAccountActionCallback callback);

    IAccountActionCallback getIAccountActionCallback();

    void onLoginRsp(User user);

    /**
     * Requests the listed permissions against the given Activity and reports through the Action.
     */
    void requestPermission(Activity activity, List<PermissionParam> permissions, Action action);

    /**
     * Deprecated, so callers get compiler warnings; the five-argument form is kept only for
     * existing callers.
     */
    @Deprecated
    void facebookShare(String url, String title, String shareDesc, String imageUrl, ApiCallBack<FacebookResult> apiCallBack);

    @Deprecated
    void facebookInvite(String url, String title);
}
