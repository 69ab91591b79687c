/*
 * Checks which first screen judgeWhichAtyGoTo picks as the stored state changes, recording each
 * callback as a word in one string. Before the protocol is confirmed it goes to the protocol; once
 * confirmed with nothing stored it goes to the index. A screen class saved under JUMP_TO_ACTIVITY
 * is chosen once, and the call after that, with an account set, goes to auto login.
 */
package com.velvonex.sdk.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;


import com.velvonex.sdk.TestSupport;
import com.velvonex.sdk.database.entity.Account;
import com.velvonex.sdk.logic.AccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RxUtilTest {

    private final StringBuilder went = new StringBuilder();
    private final RxUtil.JudgeCallback callback = new RxUtil.JudgeCallback() {
        // Each callback appends one word, so the order of the choices compares as one string.
        public void goToProtocol() { went.append("protocol "); }
        public void goToAutoLogin() { went.append("auto "); }
        public void goToIndexLogin() { went.append("index "); }
        public void goToOtherLogin(Bundle bundle, Class clazz) { went.append(clazz.getSimpleName()).append(' '); }
    };

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
    }

    @Test
    public void protocolFirstThenSavedScreenOnceThenAutoLoginElseIndex() {
        Application app = RuntimeEnvironment.getApplication();
        AccountManager.newInstance().init(app);
        RxUtil.getInstance().judgeWhichAtyGoTo(app, callback);
        AccountManager.newInstance().confirmProtocol(app);
        RxUtil.getInstance().judgeWhichAtyGoTo(app, callback);
        // Any class name can be saved; String shows that the saved name is loaded as a class and
        // handed to goToOtherLogin, which records its simple name.
        SPUtil.saveToSharedPreferences(app, "JUMP_TO_ACTIVITY", String.class.getName(), "velvonex_file");
        AccountManager.newInstance().setAccount(new Account());
        RxUtil.getInstance().judgeWhichAtyGoTo(app, callback);
        // The repeat call gives auto, so the saved screen is used only once.
        RxUtil.getInstance().judgeWhichAtyGoTo(app, callback);
        assertEquals("protocol index String auto ", went.toString());
    }
}
