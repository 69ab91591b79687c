/*
 * Drives the SDK's account flow for a host game activity. It keeps one game context, opens login
 * screens as activities started for result with a fixed request code, and turns their results into
 * callbacks and numbered events. The game context must be set first, because startActivity casts
 * it to Activity and the preferences and dialogs all use it. invokeLoginUI stores the callback
 * that onActivityResult later answers through handlerResult, and when that result asks for it, the
 * next onLoginRsp shows the auto-login dialog. Login, registration, password and binding requests
 * are forwarded to the HTTP helper, while logout and switchAccount clear the state held by
 * AccountManager.
 */
package com.velvonex.sdk.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.facebook.AccessToken;
import com.velvonex.sdk.VelvonexSDK;
import com.velvonex.sdk.bean.LoginFrom;
import com.velvonex.sdk.bean.User;
import com.velvonex.sdk.configuration.LoginClsConfiguration;
import com.velvonex.sdk.database.entity.Account;
import com.velvonex.sdk.event.EventObservable;
import com.velvonex.sdk.fanti.R;
import com.velvonex.sdk.http.VelvonexHttpHelper;
import com.velvonex.sdk.http.Model;
import com.velvonex.sdk.iapi.IAccountAction;
import com.velvonex.sdk.iapi.account.ILogin;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.LoginResult;
import com.velvonex.sdk.logic.AccountManager;
import com.velvonex.sdk.logic.LoginFactory;
import com.velvonex.sdk.observer.EventMessage;
import com.velvonex.sdk.ui.account.HanwenAutoLoginActivity;
import com.velvonex.sdk.ui.account.HanwenAccountIndexActivity;
import com.velvonex.sdk.ui.account.AccountSafeActivity;
import com.velvonex.sdk.ui.account.HanwenIndexProtocolPortActivity;
import com.velvonex.sdk.ui.account.HanwenSwitchAccountActivity;
import com.velvonex.sdk.ui.widget.AutoLoginDialog;
import com.velvonex.sdk.utils.Log;
import com.velvonex.sdk.utils.RxUtil;
import com.velvonex.sdk.utils.SPUtil;
import com.velvonex.sdk.utils.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class AccountAction implements IAccountAction {

    /**
     * Result intent kept by onActivityResult when it carried show_auto_login_dialog; onLoginRsp
     * hands it to showAutoLoginDialog, and both this field and showAutoDialog are reset at the
     * start of every onActivityResult.
     */
    public Intent autoDialogData;
    public boolean showAutoDialog;
    /**
     * Time in milliseconds of the last accepted invokeLoginUI call; starting at 0 lets the first
     * call pass the one-second guard.
     */
    private long clickLockTime = 0;
    /**
     * Set only by the first setGameContext call with a non-null context and used for every launch,
     * dialog and preference write.
     */
    Context mGameContext;
    /**
     * Callback from the latest accepted invokeLoginUI; handlerResult answers it, and a result code
     * of 2000 reuses it to reopen the login flow.
     */
    ApiCallBack<LoginResult> mLoginCallBack;
    private static AccountAction instance;
    /**
     * Request code for every activity started here; isHandleActivityResult matches only this
     * value, so results of other launches are not handled by onActivityResult.
     */
    private final static int ACCOUNT_REQUEST_CODE = 1000;



    @Override
    public void setGameContext(Context context) {
        // Only the first non-null context is kept and the login configuration is initialised once;
        // a later call with another activity is ignored, so the first context should be the
        // activity that will receive the results.
        if (mGameContext == null) {
            mGameContext = context;
            LoginClsConfiguration.getInstance().init(mGameContext);
        }
    }

    public static IAccountAction getInstance() {
        if (instance == null) {
            instance = new AccountAction();
        }
        return instance;
    }

    @Override
    public Context getGameContext() {
        return mGameContext;
    }

    @Override
    public void invokeLoginUI(final Context context, ApiCallBack<LoginResult> callBack) {
        Log.d("clickLockTime = " + clickLockTime);

        Log.d("AccountAction invokePayUI " + (System.currentTimeMillis() - clickLockTime));
        // Calls within 1000 ms of the last accepted one return without storing the callback; e.g.
        // last accepted at t=5000, a call at t=5600 gives 600 < 1000 and is dropped, while a call
        // at t=6200 passes and moves the lock to 6200.
        if (System.currentTimeMillis() - clickLockTime < 1000) {
            Log.d("twice click last than 1 second");
            return;
        }
        clickLockTime = System.currentTimeMillis();

        // Stored before routing so that the result of whichever screen opens is reported to this
        // callback.
        mLoginCallBack = callBack;
        // RxUtil decides which of four screens to open; every branch starts its activity with an
        // empty bundle, and goToOtherLogin ignores the bundle it receives and opens only the given
        // class.
        RxUtil.getInstance().judgeWhichAtyGoTo(context, new RxUtil.JudgeCallback() {
            @Override
            public void goToProtocol() {
                startActivity(new Bundle(), HanwenIndexProtocolPortActivity.class);
            }

            @Override
            public void goToAutoLogin() {
                startActivity(new Bundle(), HanwenAutoLoginActivity.class);
            }

            @Override
            public void goToIndexLogin() {
                startActivity(new Bundle(), HanwenAccountIndexActivity.class);
            }

            @Override
            public void goToOtherLogin(Bundle bundle, Class clazz) {
                startActivity(new Bundle(), clazz);
            }
        });

    }

    @Override
    public void invokeJapanLoginUI(Context context, ApiCallBack<LoginResult> callBack) {
        //基类不会调用该方法
    }

    @Override
    public ILogin login(Context context, Model model, int type, ApiCallBack<LoginResult> callBack) {
        // When LoginFactory has no implementation for the type, nothing runs, the callback is
        // never called and null is returned to the caller.
        ILogin iLogin = LoginFactory.getLoginInstance(type);
        if (iLogin != null) {
            iLogin.login(context, model, callBack);
        }
        return iLogin;
    }

    @Override
    public void signOut(Context context, int type) {
        // Any exception from the lookup or the sign-out is printed and swallowed so that logout
        // can go on to clear local data.
        try {
            LoginFactory.getLoginInstance(type).signOut(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 注销成功，清除本地数据
     *
     * @param context
     * @param callBack
     */
    @Override
    public void logout(Context context, ApiCallBack<LoginResult> callBack) {
        try {
            Account account = AccountManager.newInstance().getAccount();
            // With no stored account the callback gets code 20 and an empty Account at once, and
            // local data is not cleared.
            if (account == null) {
                callBack.onFinished(20, new LoginResult(new Account(), ""));
                return;
            } else if (account.getUserType() != null && account.getUserType() != 1) {
                if (account.getUserType() == 3) {       //退出 FB
                    signOut(context, 3);
                } else if (account.getUserType() == 2) {  //退出 GOOGLE
                    signOut(context, 2);
                } else if (account.getUserType() == 5) {    //退出 APPLE
                    signOut(context, 5);
                }
            }
        } catch (Exception e) {
            Log.e("logout", e.toString());
            e.printStackTrace();
        }
        // Reached even when a sign-out threw, so once an account exists its local data is always
        // cleared and the callback always gets 20.
        logout();
        callBack.onFinished(20, new LoginResult(new Account(), ""));
    }


    /**
     * 供子类重写的注销提示弹窗
     */
    protected void showGuestLogoutNoteDialog(Context context, ApiCallBack<LoginResult> callBack) {

    }

    protected void logout() {
        // Records the switch-account screen under JUMP_TO_ACTIVITY before all user info is wiped.
        SPUtil.saveToSharedPreferences(mGameContext, "JUMP_TO_ACTIVITY", HanwenSwitchAccountActivity.class.getName(), "velvonex_file");
        AccountManager.newInstance().clearAllUserInfo();
    }

    @Override
    public void useProtocol(Context context) {
    }

    @Override
    public void onLoginRsp(User user) {
        // The user is stored first because showViciousRefundDialog reads its uid and session id
        // back from AccountManager.
        AccountManager.newInstance().setUser(user);
        // The dialog shows only when the preceding onActivityResult both set the flag and kept the
        // intent.
        if (showAutoDialog) {
            if (autoDialogData != null) {
                showAutoLoginDialog(autoDialogData);
            }
        }
        // Both flags are reset to false on every login; the red point key is per uid, so each user
        // keeps a separate entry.
        SPUtil.saveToSharedPreferences(mGameContext, "red_point" + user.getUid(), false, "velvonex_file");//保存提示消息的状态，如果点开过就true,没点击过就false
        SPUtil.saveToSharedPreferences(mGameContext, "ispaying", false, "velvonex_file");//保存那个支付权限的状态，如果点开过就true,没点击过就false

        // Event 22 is sent before the refund check and the Firebase send, which run on every login
        // response.
        EventObservable.getInstance().notifyObservers(new EventMessage(22, getGameContext()));
        showViciousRefundDialog();
        sendFirebaseInfo();
    }

    @Override
    public void guestLogin(Context context, Model model, ApiCallBack<LoginResult> callBack) {
        VelvonexHttpHelper.guestLogin(context, model, callBack);
    }

    @Override
    public void otherPlatformLogin(Context context, Model model, ApiCallBack<LoginResult> callBack) {
        VelvonexHttpHelper.login(context, model, callBack);
    }

    @Override
    public void register(Context context, Model model, ApiCallBack<LoginResult> callBack) {
        VelvonexHttpHelper.regist(context, model, callBack);
    }

    @Override
    public void switchAccount(Context context) {
        // Clears only the in-memory account and user and the Facebook access token; unlike logout,
        // no preferences are written here.
        AccountManager.newInstance().setAccount(null);
        AccountManager.newInstance().setUser(null);
        AccessToken.setCurrentAccessToken(null);
    }

    @Override
    public void requestVerificationCode(Context context, Model model, ApiCallBack<LoginResult> callBack) {
        VelvonexHttpHelper.requestVerificationCode(context, model, callBack);
    }

    @Override
    public void changePassword(Context context, Model model, ApiCallBack<LoginResult> callBack) {
        VelvonexHttpHelper.changePassword(context, model, callBack);
    }

    public void invokeLoginAndRegisterUI() {
        Log.d("AccountAction invokeLoginAndRegisterUI");
        Bundle bundle = new Bundle();
        // Opens the switch-account screen with its own class name as src_activity and the boolean
        // extra "8" set to true.
        bundle.putString("src_activity", HanwenSwitchAccountActivity.class.getName());
        bundle.putBoolean("8", true);
        startActivity(bundle, HanwenSwitchAccountActivity.class);
    }


    @Override
    public void forgetPassword(Context context, Model model, ApiCallBack<LoginResult> callBack) {
        VelvonexHttpHelper.forgetPassword(context, model, callBack);
    }

    @Override
    public int getUserType(Context context) {
        return AccountManager.newInstance().getUserType();
    }

    @Override
    public void bindAccount(Context context, Model model, ApiCallBack<LoginResult> callBack) {
        VelvonexHttpHelper.bindAccount(context, model, callBack);
    }

    @Override
    public void bindEmail(Context context, Model model, ApiCallBack<LoginResult> callBack) {
        VelvonexHttpHelper.bindEmail(context, model, callBack);
    }

    @Override
    public int getActionRequestCode() {
        return ACCOUNT_REQUEST_CODE;
    }

    @Override
    public boolean isHandleActivityResult(int requestCode) {
        return requestCode == ACCOUNT_REQUEST_CODE;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("AccountAction onActivityResult, requestCode = " + requestCode + ", resultCode = " + resultCode);
        // Cleared on every result so that an intent kept from an earlier login cannot trigger the
        // dialog again.
        autoDialogData = null;
        showAutoDialog = false;
        if (resultCode == Activity.RESULT_OK) {
            // A RESULT_OK without data does nothing, and the stored callback is not called.
            if (data != null) {
                handlerResult(data);
                if (data.getBooleanExtra("show_auto_login_dialog", false)) {
                    showAutoDialog = true;
                    autoDialogData = data;
                }
            }
        } else if (resultCode == 2000) {
            // Reopens the login routing with the stored callback; it goes through the same
            // one-second guard, so it is dropped if the last accepted call was under 1000 ms ago.
            invokeLoginUI(getGameContext(), mLoginCallBack);
        }
    }

    /**
     * 显示交易处黑名单弹窗
     */
    private void showViciousRefundDialog() {
        // Needs the user that onLoginRsp has just stored; its uid and session id become the
        // request's user id and access token.
        Model model = new Model(mGameContext);
        model.getUser().setUser_id(AccountManager.newInstance().getUser().getUid());
        model.getUser().setAccess_token(AccountManager.newInstance().getUser().getSessionId());
        VelvonexHttpHelper.isMaliciousRefunds(mGameContext, model, new ApiCallBack<JSONObject>() {
            @Override
            public void onFinished(int errCode, JSONObject jsonObject) {
                //请求成功
                if (errCode == 0) {
                    //创建dialog
                    final Dialog dialog = new Dialog(mGameContext, R.style.velvonex_dialog_pay_quit_style);
                    LayoutInflater inflater = LayoutInflater.from(mGameContext);
                    View view = inflater.inflate(R.layout.velvonex_vicious_refund, null);
                    dialog.setContentView(view);

                    //获取Dialog所在的窗体
                    Window dialogWindow = dialog.getWindow();
                    //设置Dialog居中显示
                    dialogWindow.setGravity(Gravity.CENTER);

                    // Cancelable, so the back key closes it as well as the confirm button.
                    dialog.setCancelable(true);

                    Button confirm = (Button) view.findViewById(R.id.confirm);

                    confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                }
            }
        });
    }


    protected void showAutoLoginDialog(Intent data) {
        LoginResult user = (LoginResult) data.getSerializableExtra("user_info");

        // Error code 21 from the dialog reopens the switch-account screen with from_auto_login
        // set; other codes are ignored.
        AutoLoginDialog dialog = new AutoLoginDialog(getGameContext(), user, new ApiCallBack<LoginResult>() {
            @Override
            public void onFinished(int errCode, LoginResult loginResult) {
                if (errCode == 21) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("from_auto_login", true);
                    startActivity(bundle, HanwenSwitchAccountActivity.class);
                }
            }
        });
        dialog.show();
    }

    void startActivity(Bundle bundle, Class clazz) {
        // The bundle travels as the action_params extra; if the game context is not an Activity
        // the cast throws, the exception is printed and nothing opens, and
        // overridePendingTransition(0, 0) turns off the transition animation.
        try {
            Intent intent = new Intent();
            intent.putExtra("action_params", bundle);
            intent.setClass(getGameContext(), clazz);
            ((Activity) getGameContext()).startActivityForResult(intent, getActionRequestCode());
            ((Activity) getGameContext()).overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handlerResult(Intent result) {

        // A missing status_code reads as 1, so it is counted under event 58.
        int statusCode = result.getIntExtra("status_code", 1);

        LoginResult user = (LoginResult) result.getSerializableExtra("user_info");

        //根据返回的状态码记录登录相关事件
        switch (statusCode) {
            // Status 1 sends event 58, status 0 records a per-method event, any other status
            // records neither, and event 42 follows in every case.
            case 1:
                EventObservable.getInstance().notifyObservers(new EventMessage(58, getGameContext()));
                break;
            case 0:
                saveLoginSuccessEvent(result);
                break;
        }

        EventObservable.getInstance().notifyObservers(new EventMessage(42, getGameContext()));
        if (mLoginCallBack != null) {
            // The status code is passed straight through as the callback's error code, with the
            // user_info extra as the result.
            mLoginCallBack.onFinished(statusCode, user);
        }
    }

    /**
     * 根据登陆结果、登陆方式记录埋点事件
     *
     * @param result
     */
    private void saveLoginSuccessEvent(Intent result) {
        // Maps the pair (account user type, login source type) to one event number; e.g. user type
        // 3 with source type 2 sends 45, and a pair not listed sends nothing.
        LoginFrom loginFrom = (LoginFrom) result.getSerializableExtra("login_from");
        LoginResult user = (LoginResult) result.getSerializableExtra("user_info");
        int userType = user.getAccount().getUserType();
        if (userType == 1 && loginFrom.getType() == 1) {
            EventObservable.getInstance().notifyObservers(new EventMessage(2, getGameContext()));
        } else if (userType == 3 && loginFrom.getType() == 1) {
            EventObservable.getInstance().notifyObservers(new EventMessage(4, getGameContext()));
        } else if (userType == 2 && loginFrom.getType() == 1) {
            EventObservable.getInstance().notifyObservers(new EventMessage(3, getGameContext()));
        } else if (userType == 0 && loginFrom.getType() == 1) {
            EventObservable.getInstance().notifyObservers(new EventMessage(5, getGameContext()));
        } else if (userType == 1 && loginFrom.getType() == 2) {
            EventObservable.getInstance().notifyObservers(new EventMessage(43, getGameContext()));
        } else if (userType == 3 && loginFrom.getType() == 2) {
            EventObservable.getInstance().notifyObservers(new EventMessage(45, getGameContext()));
        } else if (userType == 2 && loginFrom.getType() == 2) {
            EventObservable.getInstance().notifyObservers(new EventMessage(44, getGameContext()));
        } else if (userType == 0 && loginFrom.getType() == 2) {
            EventObservable.getInstance().notifyObservers(new EventMessage(46, getGameContext()));
        } else if (userType == 2 && loginFrom.getType() == 3) {
            EventObservable.getInstance().notifyObservers(new EventMessage(7, getGameContext()));
        } else if (userType == 3 && loginFrom.getType() == 3) {
            EventObservable.getInstance().notifyObservers(new EventMessage(8, getGameContext()));
        } else if (userType == 0 && loginFrom.getType() == 3) {
            EventObservable.getInstance().notifyObservers(new EventMessage(9, getGameContext()));
        } else if (userType == 4 && loginFrom.getType() == 1) {
            EventObservable.getInstance().notifyObservers(new EventMessage(63, getGameContext()));
        } else if (userType == 4 && loginFrom.getType() == 2) {
            EventObservable.getInstance().notifyObservers(new EventMessage(64, getGameContext()));
        } else if (userType == 4 && loginFrom.getType() == 3) {
            EventObservable.getInstance().notifyObservers(new EventMessage(65, getGameContext()));
        } else if (userType == 1 && loginFrom.getType() == 3) {
            EventObservable.getInstance().notifyObservers(new EventMessage(71, getGameContext()));
        }
    }

    public void showSafeActivity() {
        //取消掉日本的安全邮箱弹窗
        boolean isGuestLogin = SPUtil.getBooleanFromSharedPreferences(mGameContext,
                "guest_login", "velvonex_file", false);
        // Opens the safety screen only for a non-guest login whose account extra is empty, outside
        // Japan, with user type 1.
        if (!isGuestLogin && TextUtils.isEmpty(AccountManager.newInstance().getAccount().getExtra()) &&
                !StringUtil.isJapan(mGameContext) &&
                1 == AccountManager.newInstance().getAccount().getUserType()) {
            //今天没有显示过就显示
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String today = format.format(new Date());
            // The key is the uid followed by today's date in yyyy-MM-dd form, so the check starts
            // over each calendar day; a missing key reads as true.
            String key = AccountManager.newInstance().getAccount().getUid()+today;
            boolean show = SPUtil.getBooleanFromSharedPreferences(mGameContext, key, "velvonex_file", true);
            if (show) {
                startActivity(new Bundle(), AccountSafeActivity.class);
            }
        }
        // The guest_login flag is cleared after every call, so it only affects the first check
        // after it is set.
        SPUtil.saveToSharedPreferences(mGameContext, "guest_login", false, "velvonex_file");
    }

    /**
     * 发送firebase事件
     */
    private void sendFirebaseInfo() {
        // A failure to get the adapter or to send is logged and swallowed so that onLoginRsp still
        // completes.
        try {
            VelvonexSDK.newInstance().getVelvonexFcmAdapter().sendFirebase();
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("sendFirebaseInfo:" + e.getMessage());
        }
    }
}
