/*
 * Drives the SDK's account actions from a plain activity standing in for the game and checks the
 * codes the callback receives and the event ids the observable reports. screens and intents form
 * two parallel stacks: next pushes a built screen with its starting intent, forward replaces a
 * screen that passed its caller's request on, and back pops one and routes its result downward.
 * Every started intent is read through the game's shadow in start order, so each test must consume
 * them as the screens start them.
 */
package com.velvonex.sdk.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.velvonex.sdk.TestSupport;
import com.velvonex.sdk.bean.LoginFrom;
import com.velvonex.sdk.database.entity.Account;
import com.velvonex.sdk.event.EventObservable;
import com.velvonex.sdk.fanti.R;
import com.velvonex.sdk.iapi.IAccountAction;
import com.velvonex.sdk.iapi.callback.ApiCallBack;
import com.velvonex.sdk.iapi.callback.LoginResult;
import com.velvonex.sdk.logic.AccountManager;
import com.velvonex.sdk.observer.EventMessage;
import com.velvonex.sdk.ui.account.AccountLoginAndRegistActivity;
import com.velvonex.sdk.ui.account.AccountMemoryActivity;
import com.velvonex.sdk.ui.account.ForgetPasswordActivity;
import com.velvonex.sdk.ui.account.HanwenAccountIndexActivity;
import com.velvonex.sdk.ui.account.HanwenIndexProtocolPortActivity;
import com.velvonex.sdk.ui.account.HanwenSwitchAccountActivity;
import com.velvonex.sdk.ui.account.HanwenUserProtocolActivity;
import com.velvonex.sdk.ui.account.UserProtocolActivity;
import com.velvonex.sdk.utils.SPUtil;
import com.velvonex.server.AccountServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The login flows from the game's call through the SDK's screens, Android's part played by hand:
 * each started screen is built from its intent, and a finished screen's result is handed to the
 * screen below it, or to the action as the game activity would.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountActionTest {

    /**
     * Event ids of every message the observable sends, in order, filled by the observer added in
     * setUp.
     */
    private final List<Integer> events = new ArrayList<>();
    /**
     * Status codes handed to callBack, in order; toGame expects exactly one.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final ApiCallBack<LoginResult> callBack = (code, result) -> codes.add(code);
    /**
     * The top entries of screens and intents belong together: each intent started its screen and
     * is used to route that screen's result.
     */
    private final ArrayDeque<Activity> screens = new ArrayDeque<>();
    private final ArrayDeque<Intent> intents = new ArrayDeque<>();
    private Activity game;
    private IAccountAction action;

    @Before
    public void setUp() throws Exception {
        // Reset before the observer is added, so it lands on the fresh observable and getInstance
        // returns new actions.
        TestSupport.resetSingletons();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        AccountServer.ensureStarted(game);
        EventObservable.getInstance().addObserver((o, arg) -> events.add(((EventMessage) arg).getEventId()));
        // The Hanwen action is the default; tests of AccountAction call start again to switch.
        start(HanwenAccountAction.getInstance());
    }

    private void start(IAccountAction startAction) {
        action = startAction;
        action.setGameContext(game);
    }

    private Activity next(Class<? extends Activity> cls) {
        // Takes and removes the oldest unread started intent; the class check fails fast if the
        // flow opened another screen.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        screens.push(Robolectric.buildActivity(cls, intent).setup().get());
        intents.push(intent);
        return screens.peek();
    }

    /** The top screen finished after starting the next one with its own caller's request. */
    private Activity forward(Class<? extends Activity> cls) {
        // The forwarding screen has no result to hand down; with FLAG_ACTIVITY_FORWARD_RESULT its
        // caller receives the result of the screen it started.
        assertTrue(screens.pop().isFinishing());
        intents.pop();
        // peek leaves the intent queued for next to consume.
        assertTrue((shadowOf(game).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        return next(cls);
    }

    private void back() {
        Activity done = screens.pop();
        Intent intent = intents.pop();
        assertTrue(done.isFinishing());
        int resultCode = shadowOf(done).getResultCode();
        Intent data = shadowOf(done).getResultIntent();
        // An empty stack means the game started this screen, so the result goes to the action with
        // request code 1000, as the game activity would pass it.
        if (screens.isEmpty()) {
            action.onActivityResult(1000, resultCode, data);
        } else {
            // The intent that started the finished screen tells the screen below which request the
            // result answers.
            shadowOf(screens.peek()).receiveResult(intent, resultCode, data);
        }
    }

    /** Every screen on the stack, finished in turn, hands its result down to the game. */
    private void toGame(int code) {
        while (!screens.isEmpty()) {
            back();
        }
        // Exactly one callback with this code; an extra or a missing callback fails.
        assertEquals(Arrays.asList(code), codes);
    }

    /**
     * Opens the email screen from the index and fills a password that meets validatePassword's 6
     * to 20 letters or digits.
     */
    private Activity accountScreen(Activity index, String email) {
        click(index, R.id.account_login);
        Activity screen = next(AccountLoginAndRegistActivity.class);
        ((TextView) screen.findViewById(R.id.edit_email)).setText(email);
        ((TextView) screen.findViewById(R.id.edit_password)).setText("abc123");
        return screen;
    }

    private void register(Activity screen) throws Exception {
        click(screen, R.id.regist);
        // Registration answers asynchronously; the screen finishing marks the end before its
        // result is handed down.
        TestSupport.awaitMain(screen::isFinishing);
        back();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void userProtocolPrivacyThenAgreementThenAccept() throws Exception {
        // Nothing is confirmed after the reset, so the user protocol screen opens first.
        action.invokeLoginUI(game, callBack);
        Activity protocol = next(HanwenUserProtocolActivity.class);
        assertEquals("Privacy Policy", text(protocol, R.id.title_tv));
        // One screen pages through both texts: confirm on privacy moves to the agreement, back
        // returns to privacy, and confirming through both pages accepts.
        click(protocol, R.id.confirm);
        assertEquals("User Agreement", text(protocol, R.id.title_tv));
        click(protocol, R.id.back);
        assertEquals("Privacy Policy", text(protocol, R.id.title_tv));
        click(protocol, R.id.confirm);
        click(protocol, R.id.confirm);
        // Accepting stores the confirmation and raises event 62.
        assertTrue(AccountManager.newInstance().isProtocolConfirmed(game));
        assertTrue(events.contains(62));
        // The protocol screen stays below the index; toGame checks that it has finished too.
        register(accountScreen(next(HanwenAccountIndexActivity.class), "agree@x.co"));
        toGame(0);
    }

    @Test
    public void protocolIndexOpensEachPageAndComesBack() throws Exception {
        // AccountAction opens the port protocol index instead of the paged protocol screen.
        start(AccountAction.getInstance());
        action.invokeLoginUI(game, callBack);
        click(next(HanwenIndexProtocolPortActivity.class), R.id.left_protocol_btn);
        // Each hop forwards its request, so the page replaces the index on the stack rather than
        // stacking on it.
        Activity page = forward(UserProtocolActivity.class);
        assertEquals("User Agreement", text(page, R.id.title_tv));
        // Both the back button and the system back return to the index through a new forwarded
        // start.
        click(page, R.id.back);
        click(forward(HanwenIndexProtocolPortActivity.class), R.id.right_protocol_btn);
        page = forward(UserProtocolActivity.class);
        assertEquals("Privacy Policy", text(page, R.id.title_tv));
        page.onBackPressed();
        click(forward(HanwenIndexProtocolPortActivity.class), R.id.confirm);
        assertTrue(AccountManager.newInstance().isProtocolConfirmed(game));
        register(accountScreen(next(HanwenAccountIndexActivity.class), "pages@x.co"));
        toGame(0);
    }

    @Test
    public void fastLoginShowsTheGuestThenLogsItIn() throws Exception {
        // Confirming beforehand skips the protocol, so the account index opens directly.
        AccountManager.newInstance().confirmProtocol(game);
        action.invokeLoginUI(game, callBack);
        Activity index = next(HanwenAccountIndexActivity.class);
        click(index, R.id.fastlogin_btn);
        // Fast login answers asynchronously; wait until it starts the next screen.
        TestSupport.awaitMain(() -> shadowOf(game).peekNextStartedActivity() != null);
        Activity memory = next(AccountMemoryActivity.class);
        // The memory screen shows the guest's password through the velvonex_memory_password
        // format.
        Account guest = (Account) memory.getIntent().getSerializableExtra("user_info");
        assertEquals(memory.getString(R.string.velvonex_memory_password, guest.getPassword()), text(memory, R.id.password));
        // Backing out of the memory screen returns its result to the index, which then finishes on
        // its own.
        memory.onBackPressed();
        back();
        TestSupport.awaitMain(index::isFinishing);
        toGame(0);
        assertEquals(guest.getUserName(), AccountManager.newInstance().getAccount().getUserName());
    }

    @Test
    public void accountScreenLogsInOrRegisters() throws Exception {
        AccountManager.newInstance().confirmProtocol(game);
        action.invokeLoginUI(game, callBack);
        Activity screen = accountScreen(next(HanwenAccountIndexActivity.class), "email@x.co");
        // The forgot-password intent is consumed and checked for login_from type 1 but never
        // built, so it does not join the stack.
        click(screen, R.id.forget_password);
        Intent forget = shadowOf(game).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), forget.getComponent().getClassName());
        assertEquals(1, ((LoginFrom) forget.getBundleExtra("action_params").getSerializable("login_from")).getType());
        // Logging in with an email the fresh server has not registered ends in a toast; register
        // then runs on the same screen.
        click(screen, R.id.login);
        TestSupport.awaitMain(() -> ShadowToast.getLatestToast() != null);
        register(screen);
        toGame(0);
        assertEquals("email@x.co", AccountManager.newInstance().getAccount().getUserName());
        // Event 5 must have been raised somewhere in this flow.
        assertTrue(events.contains(5));
    }

    @Test
    public void baseLoginUiDropsASecondCallWithinASecond() throws Exception {
        start(AccountAction.getInstance());
        AccountManager.newInstance().confirmProtocol(game);
        action.invokeLoginUI(game, callBack);
        // A second call within a second is dropped: no screen starts, and its callback, which
        // would record -1, never runs.
        action.invokeLoginUI(game, (code, result) -> codes.add(-1));
        Activity index = next(HanwenAccountIndexActivity.class);
        assertNull(shadowOf(game).getNextStartedActivity());
        // After a full second a call starts a screen again; that intent is consumed, not built,
        // and only the single 0 reaches codes.
        Thread.sleep(1000);
        action.invokeLoginUI(game, callBack);
        assertNotNull(shadowOf(game).getNextStartedActivity());
        register(accountScreen(index, "twice@x.co"));
        toGame(0);
    }

    @Test
    public void handlerResultGivesTheStatusCodeWithItsEvents() {
        // Opening the UI registers callBack; no screen is built here, and results are fed to the
        // action directly.
        action.invokeLoginUI(game, callBack);
        // A result without status_code gives 1.
        action.onActivityResult(1000, Activity.RESULT_OK, new Intent());
        Account account = new Account();
        account.setUserType(3);
        // With status 0, a type 3 account and login_from type 2, the callback gets 0.
        action.onActivityResult(1000, Activity.RESULT_OK, new Intent().putExtra("status_code", 0)
                .putExtra("user_info", new LoginResult(account, "")).putExtra("login_from", new LoginFrom(2)));
        assertEquals(Arrays.asList(1, 0), codes);
        // Both results together must raise exactly these events, in this order.
        assertEquals(Arrays.asList(58, 42, 45, 42), events);
    }

    @Test
    public void logoutGives20WithOrWithoutAnAccount() {
        // Without an account, logout still answers 20 and stores no jump target.
        action.logout(game, callBack);
        assertNull(SPUtil.getStringFromSharedPreferences(game, "JUMP_TO_ACTIVITY", "velvonex_file"));
        Account account = new Account();
        account.setUserType(1);
        AccountManager.newInstance().setAccount(account);
        action.logout(game, callBack);
        assertEquals(Arrays.asList(20, 20), codes);
        assertNull(AccountManager.newInstance().getAccount());
        // With an account, the account is cleared and the switch-account screen is stored as the
        // one-time jump that RxUtil.judgeWhichAtyGoTo opens next.
        assertEquals(HanwenSwitchAccountActivity.class.getName(),
                SPUtil.getStringFromSharedPreferences(game, "JUMP_TO_ACTIVITY", "velvonex_file"));
    }
}
