/*
 * Extends the auto-login screen. A tap records HanwenSwitchAccountActivity under JUMP_TO_ACTIVITY
 * in the "velvonex_file" preferences, posts an event for the cached account's user type, and opens
 * that screen with from_auto_login set to true. Every launch goes through the overridden
 * startActivity.
 */
package com.velvonex.sdk.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.velvonex.sdk.action.HanwenAccountAction;
import com.velvonex.sdk.database.entity.Account;
import com.velvonex.sdk.event.EventObservable;
import com.velvonex.sdk.logic.AccountManager;
import com.velvonex.sdk.observer.EventMessage;
import com.velvonex.sdk.utils.SPUtil;

public class HanwenAutoLoginActivity extends AutoLoginActivity {
    @Override
    public void onClick(View v) {
        Account cacheAccount = AccountManager.newInstance().getAccount();
        SPUtil.saveToSharedPreferences(this, "JUMP_TO_ACTIVITY", HanwenSwitchAccountActivity.class.getName(), "velvonex_file");

        // User type 2 posts event 50, type 3 posts 51 and type 0 posts 52. Other types post no
        // event but still open the switch screen.
        if (cacheAccount.getUserType() == 2) {
            EventObservable.getInstance().notifyObservers(new EventMessage(50, HanwenAutoLoginActivity.this));
        } else if (cacheAccount.getUserType() == 3) {
            EventObservable.getInstance().notifyObservers(new EventMessage(51, HanwenAutoLoginActivity.this));
        } else if (cacheAccount.getUserType() == 0) {
            EventObservable.getInstance().notifyObservers(new EventMessage(52, HanwenAutoLoginActivity.this));
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("from_auto_login", true);
        startActivity(bundle, HanwenSwitchAccountActivity.class);
    }

    /**
     * Always opens the screen for a result with the Hanwen action request code, with no transition
     * animation; this screen stays below it and passes its result on.
     */
    @Override
    public void startActivity(Bundle bundle, Class activity) {
        Intent intent = new Intent();
        intent.putExtra("action_params", bundle);
        intent.setClass(this, activity);
        startActivityForResult(intent, HanwenAccountAction.getInstance().getActionRequestCode());
        overridePendingTransition(0, 0);
    }
}
