/*
 * A static bridge between the activities and XaiChannelSdk: lifecycle, account and payment calls
 * are forwarded one to one. setListener installs the callback that feeds SDK events back into the
 * app. Init success goes to XinAiAndroidSdkMgr, logout and account switch are pushed into the
 * script side with ConchJNI.RunJS, and quit finishes mActivity and ends the process. mActivity is
 * set by onCreate and by sdkInit, so onQuit depends on one of them having run first.
 */
package demo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.xai.lib.sdk.XaiChannelSdk;
import com.xh.xaisdk.XaiSdkListener;
import com.xh.xaisdk.model.LoginCallbackInfo;
import com.xh.xaisdk.model.PayInfo;
import com.xh.xaisdk.model.SubmitInfo;

import layaair.game.browser.ConchJNI;

import org.json.JSONException;
import org.json.JSONObject;

import xinaiandroidsdk.XinAiAndroidSdkMgr;

public class SdkProxy {

    public static Activity mActivity;
    static boolean isFirst = true;
    public static final String TAG="Xaisdk";

    public static void setListener() {
        XaiChannelSdk.get().setListener(new XaiSdkListener() {

            @Override
            public void onInit(int initCode) {
                // Only code 0 counts as success; any other init code is silently ignored.
                if (initCode == 0) {
                    Log.d(TAG, "onInitSuccess: ");
                    XinAiAndroidSdkMgr.getInstance().onInitPlaformSdkSucc();
                }
            }

            @Override
            public void onLogin(int code, LoginCallbackInfo callbackInfo) {
                if (code == 0) {
                    //登录成功
                    Log.d(TAG, "onLoginSuccess: ");
                }
            }


            @Override
            public void onLogout(int code) {
                if (code == 0) {
                    // Each step of the script is joined with &&, so the logout call is skipped
                    // rather than throwing when the channel object or its instance is not defined
                    // yet.
                    ConchJNI.RunJS("xasdk.VelvoNexAndroidChannel && xasdk.VelvoNexAndroidChannel.getInstance() && xasdk.VelvoNexAndroidChannel.getInstance().logout();");
                }
            }

            @Override
            public void onPay(int code,String payinfo) {
                if (code == 0) {
                    Log.d(TAG, "onPaySuccess: ");
                }
            }

            @Override
            public void onQuit() {
                Log.d(TAG, "onQuit: ");
                mActivity.finish();
                // The process is ended right after finish, without waiting for the activity's
                // remaining lifecycle callbacks.
                System.exit(0);
            }

            @Override
            public void onSwitchAccount(int code, LoginCallbackInfo callbackInfo) {
                if (code == 0) {
                    Log.d(TAG, "onSwitchAccountSuccess: ");
                    if(callbackInfo != null){
                        // Channel data values are cast to String. token is sent as secretKey and
                        // userid as uid, together with logout set to true and the app key.
                        String accessToken = (String) callbackInfo.getChannelData().get("token");
                        String uid = (String) callbackInfo.getChannelData().get("userid");
                        String channelCode = (String) callbackInfo.getChannelData().get("code");
                        JSONObject jsonObject = new JSONObject();
                        try
                        {
                            jsonObject.put("uid", uid);
                            jsonObject.put("secretKey", accessToken);
                            jsonObject.put("logout",true);
                            jsonObject.put("appId",XinAiAndroidSdkMgr.appkey);
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }

                        // escape for embedding in a single-quoted JS string literal
                        String jsArg = jsonObject.toString().replace("\\", "\\\\").replace("'", "\\'");
                        // Backslashes are doubled before quotes are escaped, so the backslash
                        // added for a quote is not doubled again; for example, it's becomes it\'s
                        // inside the quoted loginBack argument.
                        ConchJNI.RunJS("xasdk.VelvoNexAndroidChannel && xasdk.VelvoNexAndroidChannel.getInstance() && xasdk.VelvoNexAndroidChannel.getInstance().loginBack('" + jsArg + "');");
                    }
                }
            }
        });
    }


    // 初始化接口
    public static void sdkInit(Activity activity) {
        // The activity is stored so onQuit can finish it later.
        mActivity = activity;
        XaiChannelSdk.get().sdkInit(activity);

    }

    // 渠道方渠道名称
    public static String getChannelName() {
        return XaiChannelSdk.get().getChannelName();
    }

    // 返回渠道版本号
    public static String getChannelVersion() {
        return XaiChannelSdk.get().getChannelVersion();
    }

    // 判断渠道退出方法
    public static boolean hadPlatformQuitUI() {
        return XaiChannelSdk.get().hadPlatformQuitUI();
    }

    // 登录接口
    public static void login() {
        XaiChannelSdk.get().login();
    }

    // 退出登录
    public static void logout() {
        XaiChannelSdk.get().logout();
    }

    // 数据上报接口
    public static void submitUserInfo(SubmitInfo submitinfo) {
        XaiChannelSdk.get().submitUserInfo(submitinfo);
    }

    // 支付接口
    public static void pay(PayInfo payinfo) {
        XaiChannelSdk.get().pay(payinfo);
    }

    //退出SDK
    public static void quit() {
        XaiChannelSdk.get().quit();
    }

    public static void onCreate(Activity activity, Bundle bundle) {
        // This also records the activity, so mActivity is already set before sdkInit runs.
        mActivity = activity;
        XaiChannelSdk.get().onCreate(activity, bundle);
    }

    public static void onStart() {
        XaiChannelSdk.get().onStart();
    }

    public static void onResume() {
        XaiChannelSdk.get().onResume();
    }

    public static void onPause() {
        XaiChannelSdk.get().onPause();
    }

    public static void onStop() {
        XaiChannelSdk.get().onStop();
    }

    public static void onRestart() {
        XaiChannelSdk.get().onRestart();
    }

    public static void onDestroy() {
        XaiChannelSdk.get().onDestroy();
    }

    public static void onNewIntent(Intent intent) {
        XaiChannelSdk.get().onNewIntent(intent);
    }

    public static void onSaveInstanceState(Bundle outState) {
        XaiChannelSdk.get().onSaveInstanceState(outState);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        XaiChannelSdk.get().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        XaiChannelSdk.get().onActivityResult(requestCode, resultCode, data);
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        XaiChannelSdk.get().onConfigurationChanged(newConfig);
    }
}
