/*
 * Variant of the account flow that picks the protocol screen by screen orientation and shows its
 * own auto-login dialog, while inheriting result handling, logout and the HTTP forwarding. It
 * keeps its own static instance, separate from AccountAction's, so the game context must be set on
 * this object. Its invokeLoginUI uses a private click lock of its own but stores the callback in
 * the inherited field that handlerResult reads.
 */
package com.velvonex.sdk.action;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velvonex.sdk.iapi.IAccountAction;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.LoginResult;
import com.velvonex.sdk.logic.AccountManager;
import com.velvonex.sdk.ui.account.HanwenAutoLoginActivity;
import com.velvonex.sdk.ui.account.HanwenAccountIndexActivity;
import com.velvonex.sdk.ui.account.HanwenAutoLoginDialog;
import com.velvonex.sdk.ui.account.HanwenSwitchAccountActivity;
import com.velvonex.sdk.ui.account.HanwenUserProtocolActivity;
import com.velvonex.sdk.ui.account.HanwenUserProtocolLandActivity;
import com.velvonex.sdk.utils.DensityUtil;
import com.velvonex.sdk.utils.Log;
import com.velvonex.sdk.utils.RxUtil;
import com.velvonex.sdk.utils.SPUtil;

public class HanwenAccountAction extends AccountAction {

    private static HanwenAccountAction instance;
    /**
     * Separate from the parent's private field of the same name; it guards only calls to this
     * override.
     */
    private long clickLockTime = 0;

    /**
     * Returns a different object from AccountAction.getInstance, with its own game context and
     * callback.
     */
    public static IAccountAction getInstance() {
        if (instance == null) {
            instance = new HanwenAccountAction();
        }
        return instance;
    }

    @Override
    public void invokeLoginUI(final Context context, ApiCallBack<LoginResult> callBack) {
        Log.d("clickLockTime = " + clickLockTime);

        Log.d("HanwenAccountAction invokePayUI " + (System.currentTimeMillis() - clickLockTime));
        // Same 1000 ms guard as the parent: a call 600 ms after the last accepted one returns
        // without storing the callback.
        if (System.currentTimeMillis() - clickLockTime < 1000) {
            Log.d("twice click last than 1 second");
            return;
        }
        clickLockTime = System.currentTimeMillis();

        mLoginCallBack = callBack;
        RxUtil.getInstance().judgeWhichAtyGoTo(context, new RxUtil.JudgeCallback() {
            @Override
            public void goToProtocol() {
                // A portrait screen opens the portrait protocol activity; any other orientation
                // opens the landscape one.
                if (DensityUtil.isScreenPortrait(context)) {
                    startActivity(new Bundle(), HanwenUserProtocolActivity.class);
                } else {
                    startActivity(new Bundle(), HanwenUserProtocolLandActivity.class);
                }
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
                // As in the parent, the bundle received is ignored and the given class opens with
                // an empty bundle.
                startActivity(new Bundle(), clazz);
            }
        });
    }

    @Override
    protected void showAutoLoginDialog(Intent data) {
        LoginResult user = (LoginResult) data.getSerializableExtra("user_info");

        HanwenAutoLoginDialog dialog = new HanwenAutoLoginDialog(getGameContext(), user, new ApiCallBack<LoginResult>() {
            @Override
            public void onFinished(int errCode, LoginResult loginResult) {
                // Error code 21 reopens the switch-account screen with from_auto_login set; other
                // codes are ignored.
                if (errCode == 21) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("from_auto_login", true);
                    startActivity(bundle, HanwenSwitchAccountActivity.class);
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void showGuestLogoutNoteDialog(Context context, ApiCallBack<LoginResult> callBack) {
    }

    @Override
    protected void logout() {
        // Reads the context through getGameContext, which returns the same field the parent
        // version uses directly.
        SPUtil.saveToSharedPreferences(getGameContext(), "JUMP_TO_ACTIVITY", HanwenSwitchAccountActivity.class.getName(), "velvonex_file");
        AccountManager.newInstance().clearAllUserInfo();
    }

    @Override
    public void invokeLoginAndRegisterUI() {
        Log.d("HanwenAccountAction invokeLoginAndRegisterUI");
        Bundle bundle = new Bundle();
        bundle.putString("src_activity", HanwenSwitchAccountActivity.class.getName());
        bundle.putBoolean("8", true);
        // Same launch as the parent, logged under this class's name.
        startActivity(bundle, HanwenSwitchAccountActivity.class);
    }


}
