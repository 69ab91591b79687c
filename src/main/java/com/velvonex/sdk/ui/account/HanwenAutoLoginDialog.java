/*
 * Handles a tap on the auto-login dialog. It stops the dialog's timer, stores the switch-account
 * activity as the next screen, and posts an event chosen by the current account's user type. It
 * then finishes the inner callback with status 21 and the login result it holds.
 */
package com.velvonex.sdk.ui.account;

import android.content.Context;
import android.view.View;

import com.velvonex.sdk.database.entity.Account;
import com.velvonex.sdk.event.EventObservable;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.LoginResult;
import com.velvonex.sdk.logic.AccountManager;
import com.velvonex.sdk.observer.EventMessage;
import com.velvonex.sdk.ui.widget.AutoLoginDialog;
import com.velvonex.sdk.utils.SPUtil;

public class HanwenAutoLoginDialog extends AutoLoginDialog {
    public HanwenAutoLoginDialog(Context context, LoginResult loginResult, ApiCallBack<LoginResult> callBack) {
        super(context, loginResult, callBack);
    }

    @Override
    public void onClick(View v) {
        // The timer is stopped before anything else so the tap, not the timer, decides what
        // follows.
        getTimer().cancel();
        Account account = AccountManager.newInstance().getAccount();
        // Records which activity to open next under the "velvonex_file" preferences; this must be
        // saved before the callback below hands control back.
        SPUtil.saveToSharedPreferences(getContext(), "JUMP_TO_ACTIVITY",
                HanwenSwitchAccountActivity.class.getName(), "velvonex_file");
        // User type 2 posts event 50, type 3 posts 51 and type 0 posts 52. Any other type posts no
        // event but still reaches the callback below.
        if (account.getUserType() == 2) {
            EventObservable.getInstance().notifyObservers(new EventMessage(50, getContext()));
        } else if (account.getUserType() == 3) {
            EventObservable.getInstance().notifyObservers(new EventMessage(51, getContext()));
        } else if (account.getUserType() == 0) {
            EventObservable.getInstance().notifyObservers(new EventMessage(52, getContext()));
        }

        getInnerCallBack().onFinished(21, getmLoginResult());
    }
}
