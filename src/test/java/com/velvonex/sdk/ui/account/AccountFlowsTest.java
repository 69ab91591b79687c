/*
 * Exercises the email account screens end to end against the local account server: forgotten
 * password, auto login, the welcome dialog, account switching, the login response and the safety
 * screen that binds an email. start builds a game activity, registers an observer that records
 * every event id, and prepares a stored account with uid 7. Callbacks from the account action land
 * in codes and results through collect, and await takes them off in order. Results are never
 * routed by Robolectric, so back passes a screen's result to the game activity and also to the
 * account action's onActivityResult.
 */
package com.velvonex.sdk.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.velvonex.sdk.TestSupport.awaitMain;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.velvonex.sdk.TestSupport;
import com.velvonex.sdk.action.HanwenAccountAction;
import com.velvonex.sdk.bean.LoginFrom;
import com.velvonex.sdk.bean.User;
import com.velvonex.sdk.database.entity.Account;
import com.velvonex.sdk.event.EventObservable;
import com.velvonex.sdk.fanti.R;
import com.velvonex.sdk.http.Model;
import com.velvonex.sdk.iapi.callback.LoginResult;
import com.velvonex.sdk.logic.AccountManager;
import com.velvonex.sdk.observer.EventMessage;
import com.velvonex.sdk.utils.SPUtil;
import com.velvonex.sdk.utils.StringUtil;
import com.velvonex.server.AccountServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import demo.MainActivity;
import demo.SdkProxy;

/** The password, auto-login, switch and safety screens, results handed back as Android would. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowsTest {

    /**
     * Ids of the event messages posted during the test, in posting order; tests check membership,
     * never position.
     */
    private final List<Integer> events = new ArrayList<>();
    /**
     * codes and results are parallel queues filled by collect: the code at each index belongs to
     * the result at that index, and await removes both heads together.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final List<LoginResult> results = new ArrayList<>();
    private HanwenAccountAction action;
    private Activity game;
    /**
     * Account that the hand-made login results carry; start gives it uid 7, an email user name and
     * user type 0.
     */
    private Account account = new Account();
    private AccountServer server;
    /**
     * Login screen and the intent it started for the forgot-password screen, kept so the reset
     * result can later be handed back to the login screen.
     */
    private Activity login;
    private IntentForResult link;

    @Before
    public void setUp() throws Exception {
        // Most tests use a plain Activity as the game; the welcome dialog test calls start again
        // with MainActivity.
        start(Activity.class);
    }

    private void start(Class<? extends Activity> gameClass) throws Exception {
        TestSupport.resetSingletons();
        // The observer casts every posted message to EventMessage and appends its id.
        EventObservable.getInstance().addObserver((o, m) -> events.add(((EventMessage) m).getEventId()));
        game = Robolectric.buildActivity(gameClass).setup().get();
        action = (HanwenAccountAction) HanwenAccountAction.getInstance();
        action.setGameContext(game);
        // The server is kept so tests can read the verification codes it sent and flag users for
        // refunds.
        server = AccountServer.ensureStarted(game);
        account.setUid("7");
        account.setUserName("ann@mail.test");
        account.setUserType(0);
    }

    private void collect(int code, LoginResult result) {
        codes.add(code);
        results.add(result);
    }

    private LoginResult await(int code) throws Exception {
        // Callbacks can arrive after network work is posted back to the main looper, so the looper
        // is pumped until one is queued; the result's message becomes the assertion text, so a
        // wrong code shows the reason.
        awaitMain(() -> !codes.isEmpty());
        assertEquals(results.get(0).getMessage(), code, (int) codes.remove(0));
        return results.remove(0);
    }

    private void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private void register(String email) throws Exception {
        Model model = new Model(game);
        model.getUser().setEmail(email);
        // The password goes through generatePassword before it is sent, as the other registering
        // test in this suite also does.
        model.getUser().setPassword(StringUtil.generatePassword("secret1"));
        action.register(game, model, this::collect);
        // Registration must answer 0 before the test goes on; any other code fails here with the
        // server's message.
        await(0);
    }

    /** Through the login screen's link; the login screen as the index opens it. */
    private ActivityController<ForgetPasswordActivity> forget() {
        Bundle params = new Bundle();
        // LoginFrom type 1 is the source passed to the login form here; the tip screen later must
        // pass the same type on.
        params.putSerializable("login_from", new LoginFrom(1));
        login = Robolectric.buildActivity(AccountLoginAndRegistActivity.class, new Intent().putExtra("action_params", params)).setup().get();
        login.findViewById(R.id.forget_password).performClick();
        // started checks that the link opened the forgot-password screen for a result; link keeps
        // that request for the hand-back.
        link = started(login, ForgetPasswordActivity.class);
        // The controller is returned rather than the activity so a test can drive the screen's
        // later lifecycle.
        return Robolectric.buildActivity(ForgetPasswordActivity.class, link.intent).setup();
    }

    private IntentForResult started(Activity from, Class<?> screen) {
        IntentForResult next = shadowOf(from).getNextStartedActivityForResult();
        // Fails at once if the screen started any other activity, showing both class names.
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        return next;
    }

    private <T extends Activity> T open(IntentForResult started, Class<T> screen) {
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    /** As Android hands a screen's result to the game activity. */
    private void back(IntentForResult started, Activity screen) {
        // The result goes to the game activity as Android would deliver it and to the account
        // action directly, since a plain Activity does not pass onActivityResult on.
        int code = shadowOf(screen).getResultCode();
        shadowOf(game).receiveResult(started.intent, code, shadowOf(screen).getResultIntent());
        action.onActivityResult(started.requestCode, code, shadowOf(screen).getResultIntent());
    }

    private Intent loginResult(int from) {
        // A successful login result as the screens build it: status 0, the auto-login dialog flag
        // on, the stored account with an empty message, and the given LoginFrom type.
        return new Intent().putExtra("status_code", 0).putExtra("show_auto_login_dialog", true)
                .putExtra("user_info", new LoginResult(account, "")).putExtra("login_from", new LoginFrom(from));
    }

    @Test
    public void forgotPasswordResetsAndLogsIn() throws Exception {
        register("bob@mail.test");
        ActivityController<ForgetPasswordActivity> controller = forget();
        ForgetPasswordActivity fp = controller.get();
        TextView get = fp.findViewById(R.id.get_verification_code);
        get.performClick();
        // An empty email is rejected with a toast before any code is requested.
        assertEquals(fp.getString(R.string.velvonex_email_null_limit), ShadowToast.getTextOfLatestToast());
        type(fp, R.id.edit_email, "bob@mail.test");
        get.performClick();
        // After a send the button shows a countdown starting with "Again in" and cannot be clicked
        // while it runs.
        awaitMain(() -> get.getText().toString().startsWith("Again in"));
        assertFalse(get.isClickable());

        fp.findViewById(R.id.contact_us).performClick();
        ContactUsActivity contact = open(started(fp, ContactUsActivity.class), ContactUsActivity.class);
        contact.findViewById(R.id.close).performClick();
        assertTrue(contact.isFinishing());
        // Backing out of the forgot-password screen opens the password tip screen.
        fp.onBackPressed();
        PasswordTipActivity tip = open(started(fp, PasswordTipActivity.class), PasswordTipActivity.class);
        tip.findViewById(R.id.go_login).performClick();
        // The tip screen's go-login link reopens the login form with LoginFrom type 1.
        assertEquals(1, ((LoginFrom) started(tip, AccountLoginAndRegistActivity.class).intent
                .getBundleExtra("action_params").getSerializable("login_from")).getType());

        // The code the server last sent to this address, so the reset passes the code check.
        type(fp, R.id.edit_code, server.lastCode("bob@mail.test"));
        type(fp, R.id.edit_password, "newpw12");
        fp.findViewById(R.id.commit).performClick();
        awaitMain(fp::isFinishing);
        // The rest of the lifecycle runs, so the screen's teardown has happened before the login
        // screen gets the result.
        controller.pause().stop().destroy();
        // Handing the reset result to the login screen must make it finish with status 0, which
        // passes the login on.
        shadowOf(login).receiveResult(link.intent, Activity.RESULT_OK, shadowOf(fp).getResultIntent());
        assertTrue(login.isFinishing());
        assertEquals(0, shadowOf(login).getResultIntent().getIntExtra("status_code", 1));
        // containsAll compares the ids as a set, so the order the events were posted in is not
        // checked.
        assertTrue(events.containsAll(List.of(29, 31, 26, 30)));
    }

    @Test
    public void forgotPasswordCommitStopsAtFirstBadInput() {
        ForgetPasswordActivity fp = forget().get();
        // Each row holds email, code, password and the expected message; a commit stops at the
        // first failed check. Examples: "12345a" fails as a wrong code, "abc12" has five
        // characters and fails the length rule, and the last row shows the space check in the
        // password running before the empty-email check.
        Object[][] cases = {
                {"", "", "", R.string.velvonex_email_null_limit},
                {"a@b", "", "", R.string.velvonex_email_illegal_limit},
                {"a@b.co", "", "", R.string.velvonex_verification_code_null_limit},
                {"a@b.co", "12345a", "", R.string.velvonex_verification_code_error},
                {"a@b.co", "123456", "", R.string.velvonex_password_null_limit},
                {"a@b.co", "123456", "abc12", R.string.velvonex_password_length_limit},
                {"", "", "abc 123", R.string.velvonex_input_illegal},
        };
        for (Object[] c : cases) {
            type(fp, R.id.edit_email, (String) c[0]);
            type(fp, R.id.edit_code, (String) c[1]);
            type(fp, R.id.edit_password, (String) c[2]);
            fp.findViewById(R.id.commit).performClick();
            assertEquals(fp.getString((Integer) c[3]), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void autoLoginLogsTheStoredAccountInOrSwitches() throws Exception {
        register("ann@mail.test");
        // With the protocol confirmed and the registered account stored, the login UI opens the
        // auto-login screen.
        AccountManager.newInstance().confirmProtocol(game);
        action.invokeLoginUI(game, this::collect);
        IntentForResult started = started(game, HanwenAutoLoginActivity.class);
        HanwenAutoLoginActivity auto = open(started, HanwenAutoLoginActivity.class);
        assertEquals("Logging in as ann@mail.test", ((TextView) auto.findViewById(R.id.account_name)).getText().toString());
        // The auto-login screen waits before logging in, so two seconds of main-looper time are
        // advanced to let it go ahead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        awaitMain(auto::isFinishing);
        back(started, auto);
        assertEquals(0, (int) await(0).getAccount().getUserType());
        // Event 46 must have been posted by the automatic login.
        assertTrue(events.contains(46));

        // The same recorded intent reopens the screen to try the switch path.
        auto = open(started, HanwenAutoLoginActivity.class);
        auto.findViewById(R.id.switch_account).performClick();
        assertTrue(events.contains(52));
        IntentForResult sw = started(auto, HanwenSwitchAccountActivity.class);
        // The auto screen stays open while the switch screen runs, then passes the switch screen's
        // login result on as its own.
        assertFalse(auto.isFinishing());
        shadowOf(auto).receiveResult(sw.intent, Activity.RESULT_OK, loginResult(3));
        back(started, auto);
        await(0);
    }

    /** SdkProxy.login() from the game; the screen's result handed back to the game activity. */
    private Dialog loginFromTheGame() {
        SdkProxy.login();
        // A successful result with LoginFrom type 1 is handed back to the game, and the idle pass
        // lets the game show its welcome dialog.
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivityForResult().intent, Activity.RESULT_OK, loginResult(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void autoLoginDialogClosesByItselfOrSwitches() throws Exception {
        start(MainActivity.class);
        AccountManager.newInstance().setAccount(account);
        Dialog dialog = loginFromTheGame();
        assertEquals("Welcome, ann@mail.test", ((TextView) dialog.findViewById(R.id.welcome)).getText().toString());
        // Three seconds of main-looper time are enough for the welcome dialog to close itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(dialog.isShowing());

        Thread.sleep(1001); // the account action drops a second login within a second
        dialog = loginFromTheGame();
        // Switching closes the dialog, posts event 52 and opens the switch screen from the game.
        dialog.findViewById(R.id.switch_account).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(events.contains(52));
        started(game, HanwenSwitchAccountActivity.class);
    }

    @Test
    public void switchScreenOpensLoginAndPassesResultOn() throws Exception {
        AccountManager.newInstance().confirmProtocol(game);
        AccountManager.newInstance().setAccount(account);
        // Logging out first makes the next login UI open the switch screen instead of auto login.
        action.logout(game, this::collect);
        action.invokeLoginUI(game, this::collect);
        IntentForResult started = started(game, HanwenSwitchAccountActivity.class);
        HanwenSwitchAccountActivity sw = open(started, HanwenSwitchAccountActivity.class);
        sw.findViewById(com.ijunhai.sdk.hanwen.R.id.account_login).performClick();
        IntentForResult form = started(sw, AccountLoginAndRegistActivity.class);
        shadowOf(sw).receiveResult(form.intent, Activity.RESULT_OK, loginResult(3));
        back(started, sw);
        // codes holds 20 from the logout and then 0 from the login, in that order.
        assertEquals(List.of(20, 0), codes);
        assertTrue(events.containsAll(List.of(6, 55, 9)));

        // A second request through invokeLoginAndRegisterUI opens the switch screen again, and
        // that screen goes straight on to the login form.
        action.invokeLoginAndRegisterUI();
        started(open(started(game, HanwenSwitchAccountActivity.class), HanwenSwitchAccountActivity.class),
                AccountLoginAndRegistActivity.class);
    }

    @Test
    public void loginResponseResetsFlagsAndWarnsAFlaggedUser() throws Exception {
        // ispaying is set true first so the test can see the login response clear it.
        SPUtil.saveToSharedPreferences(game, "ispaying", true, "velvonex_file");
        // The server flags this uid, which makes the login response show a warning dialog once its
        // check answers.
        server.flagRefunds("9001");
        action.onLoginRsp(new User("9001", "t"));
        assertTrue(events.contains(22));
        // Both flags read false although the default passed is true, so the login response must
        // have written them.
        assertFalse(SPUtil.getBooleanFromSharedPreferences(game, "red_point9001", "velvonex_file", true));
        assertFalse(SPUtil.getBooleanFromSharedPreferences(game, "ispaying", "velvonex_file", true));
        awaitMain(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void safetyScreenBindsAnEmailToAGuestOnceADay() throws Exception {
        action.guestLogin(game, new Model(game), this::collect);
        // A guest login answers with code 3; its account becomes the current one.
        AccountManager.newInstance().setAccount(await(3).getAccount());
        action.showSafeActivity();
        // The first request after the guest login opens no screen; only the second one does.
        assertNull(shadowOf(game).getNextStartedActivityForResult());
        action.showSafeActivity();
        AccountSafeActivity safe = open(started(game, AccountSafeActivity.class), AccountSafeActivity.class);
        type(safe, R.id.edit_email, "guest@mail.test");
        safe.findViewById(R.id.get_verification_code).performClick();
        awaitMain(() -> server.lastCode("guest@mail.test") != null);
        type(safe, R.id.edit_code, server.lastCode("guest@mail.test"));
        safe.findViewById(R.id.bind).performClick();
        awaitMain(safe::isFinishing);
        assertEquals(safe.getString(R.string.velvonex_bind_email_success), ShadowToast.getTextOfLatestToast());
        // After a successful bind the safety screen opens no more.
        action.showSafeActivity();
        assertNull(shadowOf(game).getNextStartedActivityForResult());
    }
}
