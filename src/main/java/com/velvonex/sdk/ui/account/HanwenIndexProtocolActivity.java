/*
 * Portrait protocol page that handles only the confirm tap itself. Confirm records acceptance,
 * posts event 62 and opens the account index for a result with from_index_protocol set. Every
 * other tap is passed to the parent class.
 */
package com.velvonex.sdk.ui.account;

import android.os.Bundle;
import android.view.View;

import com.ijunhai.sdk.hanwen.R;
import com.velvonex.sdk.event.EventObservable;
import com.velvonex.sdk.logic.AccountManager;
import com.velvonex.sdk.observer.EventMessage;

/** 协议总页面 */
public class HanwenIndexProtocolActivity extends HanwenIndexProtocolPortActivity {

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirm) {
            AccountManager.newInstance().confirmProtocol(this);
            EventObservable.getInstance().notifyObservers(new EventMessage(62, this));
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_index_protocol", true);
            startActivityForResult(HanwenAccountIndexActivity.class, bundle);
        } else {
            super.onClick(v);
        }
    }
}
