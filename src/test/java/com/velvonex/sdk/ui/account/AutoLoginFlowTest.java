package com.velvonex.sdk.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.velvonex.sdk.TestSupport;
import com.velvonex.sdk.action.HanwenAccountAction;
import com.velvonex.sdk.bean.LoginFrom;
import com.velvonex.sdk.bean.User;
import com.velvonex.sdk.database.entity.Account;
import com.velvonex.sdk.event.EventObservable;
import com.velvonex.sdk.fanti.R;
import com.velvonex.sdk.iapi.IAccountAction;
import com.velvonex.sdk.iapi.callback.LoginResult;
import com.velvonex.sdk.logic.AccountManager;
import com.velvonex.sdk.observer.EventMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginFlowTest {

    private final List<Integer> events = new ArrayList<>();
    private final List<Integer> codes = new ArrayList<>();
    private IAccountAction action;
    private Activity game;
    private Account account;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        EventObservable.getInstance().addObserver((o, m) -> events.add(((EventMessage) m).getEventId()));
        game = Robolectric.buildActivity(Activity.class).setup().get();
        action = HanwenAccountAction.getInstance();
        action.setGameContext(game);
        account = new Account();
        account.setUid("7");
        account.setUserName("ann@mail.test");
        account.setUserType(0);
    }

    /** As the game activity hands a result on. */
    private void back(IntentForResult started, int resultCode, Intent data) {
        shadowOf(game).receiveResult(started.intent, resultCode, data);
        action.onActivityResult(started.requestCode, resultCode, data);
    }

    private static String screen(IntentForResult started) {
        return started.intent.getComponent().getClassName();
    }

    private Intent loginResult(int from) {
        return new Intent().putExtra("status_code", 0).putExtra("show_auto_login_dialog", true)
                .putExtra("user_info", new LoginResult(account, "")).putExtra("login_from", new LoginFrom(from));
    }

    @Test
    public void dialogWelcomesClosesByItselfAndItsSwitchOpensTheSwitchScreen() {
        AccountManager.newInstance().setAccount(account);
        action.onActivityResult(1000, Activity.RESULT_OK, loginResult(1));
        action.onLoginRsp(new User("7", "t"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Welcome, ann@mail.test", ((TextView) dialog.findViewById(R.id.welcome)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(dialog.isShowing());

        action.onActivityResult(1000, Activity.RESULT_OK, loginResult(1));
        action.onLoginRsp(new User("7", "t"));
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.switch_account).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(events.contains(52));
        IntentForResult next = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(HanwenSwitchAccountActivity.class.getName(), screen(next));
        assertTrue(next.intent.getBundleExtra("action_params").getBoolean("from_auto_login"));
    }

    @Test
    public void switchScreenOpensTheLoginScreenAndPassesItsResultOn() {
        AccountManager.newInstance().confirmProtocol(game);
        AccountManager.newInstance().setAccount(account);
        action.logout(game, (code, result) -> codes.add(code));
        action.invokeLoginUI(game, (code, result) -> codes.add(code));
        IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        HanwenSwitchAccountActivity sw = Robolectric.buildActivity(HanwenSwitchAccountActivity.class, started.intent).setup().get();
        sw.findViewById(com.ijunhai.sdk.hanwen.R.id.account_login).performClick();
        IntentForResult login = shadowOf(sw).getNextStartedActivityForResult();
        assertEquals(AccountLoginAndRegistActivity.class.getName(), screen(login));
        shadowOf(sw).receiveResult(login.intent, Activity.RESULT_OK, loginResult(3));
        assertTrue(sw.isFinishing());
        back(started, shadowOf(sw).getResultCode(), shadowOf(sw).getResultIntent());
        assertEquals(List.of(20, 0), codes);
        assertTrue(events.containsAll(List.of(6, 55, 9)));

        ((HanwenAccountAction) action).invokeLoginAndRegisterUI();
        sw = Robolectric.buildActivity(HanwenSwitchAccountActivity.class,
                shadowOf(game).getNextStartedActivityForResult().intent).setup().get();
        assertEquals(AccountLoginAndRegistActivity.class.getName(), screen(shadowOf(sw).getNextStartedActivityForResult()));
    }
}
