/*
 * Tests the game activity and the SdkProxy bridge under Robolectric: the splash and game load, the
 * offline dialog, lifecycle forwarding, the back-key quit dialog, the email helper, payment and
 * channel answers, and the login and logout paths. Results are read from messages logged under a
 * tag, joined by logs, and from the scripts recorded in ConchJNI.scripts, read by lastScript.
 * login plays the SDK screen's part by storing an account and handing a successful result to the
 * game by hand. Singletons are reset before each test, so no login state carries over.
 */
package demo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.*;
import android.os.Looper;
import android.provider.Settings;
import android.view.*;
import android.widget.TextView;

import com.velvonex.sdk.TestSupport;
import com.velvonex.sdk.bean.LoginFrom;
import com.velvonex.sdk.database.entity.Account;
import com.velvonex.sdk.iapi.callback.LoginResult;
import com.velvonex.sdk.logic.AccountManager;
import com.velvonex.sdk.ui.account.*;
import com.velvonex.server.AccountServer;
import com.xh.xaisdk.model.*;

import java.io.ByteArrayInputStream;
import java.util.stream.Collectors;

import layaair.game.browser.ConchJNI;
import layaair.game.config.config;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void reset() throws Exception {
        TestSupport.resetSingletons();
    }

    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static String logs(String tag) {
        // Messages are joined with commas in logging order, so a whole call sequence compares as
        // one string, as the lifecycle test does.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.joining(","));
    }

    static String lastScript() {
        // Throws when no script has been recorded, since index -1 is out of range.
        return ConchJNI.scripts.get(ConchJNI.scripts.size() - 1);
    }

    static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Dialog clicks post their work, so the main looper is idled to run it before the test
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** SdkProxy.login() as the game calls it; the SDK screen logs uid in (the server call stores the account) and answers. */
    static String login(MainActivity game, String uid) {
        SdkProxy.login();
        IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
        Account account = new Account();
        account.setUid(uid);
        account.setAccessToken("token" + uid);
        account.setUserType(1);
        AccountManager.newInstance().setAccount(account);
        // Status 0 with LoginFrom type 1 is a successful result; the idle pass lets the game
        // handle it and report the login.
        shadowOf(game).receiveResult(screen.intent, Activity.RESULT_OK, new Intent().putExtra("status_code", 0)
                .putExtra("user_info", new LoginResult(account, "")).putExtra("login_from", new LoginFrom(1)));
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the class of the screen the game opened, so callers can check which screen this
        // login chose.
        return screen.intent.getComponent().getClassName();
    }

    @Test
    public void startsTheGameBehindTheSplash() {
        MainActivity game = start();
        // By the time setup returns, the splash is already dismissed and isLoad is true.
        assertFalse(((SplashDialog) ShadowDialog.getLatestDialog()).isShowing());
        assertTrue(game.isLoad);
        TextView view = (TextView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("LayaAir game http://localhost/game/index.js", view.getText().toString());

        // With IsHandleUpdateAPK=1 in the config, the update check answers 1 and logs "no update".
        config.GetInstance().init(new ByteArrayInputStream("IsHandleUpdateAPK=1".getBytes()));
        int[] answer = {0};
        game.checkApkUpdate(game, value -> answer[0] = value);
        assertEquals(1, answer[0]);
        assertEquals("no update", logs("AutoUpdateAPK"));
    }

    @Test
    public void offlineAsksForSettingsAndChecksAgainOrFinishes() {
        // The current network is saved so it can be restored before the return from settings.
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        MainActivity game = start();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().startsWith("连接失败"));
        click(AlertDialog.BUTTON_POSITIVE);
        IntentForResult settings = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
        // The settings screen is started with AR_CHECK_UPDATE, so its return runs a fresh network
        // check.
        assertEquals(MainActivity.AR_CHECK_UPDATE, settings.requestCode);
        assertFalse(game.isLoad);
        shadowOf(net).setActiveNetworkInfo(online);
        // Even a cancelled result triggers the check; with the network back the game loads.
        shadowOf(game).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(game.isLoad);

        shadowOf(net).setActiveNetworkInfo(null);
        MainActivity other = start();
        // The negative button finishes the activity instead of opening settings.
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(other.isFinishing());
    }

    @Test
    public void lifecycleReachesTheChannelAndTheEngine() {
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        // Changing the qualifiers makes configurationChange deliver a real change, which the
        // channel logs as onConfigurationChanged.
        RuntimeEnvironment.setQualifiers("+land");
        game.configurationChange().pause().stop().restart().destroy();
        assertEquals("onCreate,onStart,onResume,onConfigurationChanged,onPause,onStop,onRestart,onStart,onDestroy", logs("XaiChannelSdk"));
        // The engine sees only resume, pause and destroy, while the channel sees every lifecycle
        // step, including the restart.
        assertEquals("onResume,onPause,onDestory", logs("GameEngine"));
    }

    @Test
    public void backReleaseAsksTheChannelToConfirmQuit() {
        MainActivity game = start();
        // Key down is consumed without showing anything; the quit dialog appears only on key up.
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(quit.isShowing());
        assertEquals("Quit the game?", shadowOf(quit).getMessage());
    }

    @Test
    public void openEmailOffersMailAppsUnlessAKeyIsMissing() throws Exception {
        MainActivity game = start();
        // JSONObject accepts unquoted keys and single-quoted values. The mail intent is wrapped in
        // a chooser, so it is read from EXTRA_INTENT.
        game.openEmail(new JSONObject("{recipients:'a@b.cc',subject:'Hi',messageBody:'Body'}"));
        Intent chooser = shadowOf(game).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"a@b.cc"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // Without messageBody nothing is started.
        game.openEmail(new JSONObject("{recipients:'a@b.cc',subject:'Hi'}"));
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void payAnswersUnpaidAndChannelCallsAnswer() {
        start();
        // Paying with an empty PayInfo must not report success.
        SdkProxy.pay(new PayInfo());
        SdkProxy.submitUserInfo(new SubmitInfo());
        assertFalse(logs(SdkProxy.TAG).contains("onPaySuccess"));
        assertEquals("velvonex 1.0 true", SdkProxy.getChannelName() + " " + SdkProxy.getChannelVersion() + " " + SdkProxy.hadPlatformQuitUI());
    }

    @Test
    public void loginFromTheGameComesBackLoggedInAndReported() throws Exception {
        AccountServer server = AccountServer.ensureStarted(RuntimeEnvironment.getApplication());
        MainActivity game = start();
        // Without the protocol confirmed, the first login opens the protocol screen.
        assertEquals(HanwenUserProtocolActivity.class.getName(), login(game, "u7"));
        // The session id comes from the account's access token.
        assertEquals("tokenu7", AccountManager.newInstance().getUser().getSessionId());
        assertTrue(logs(SdkProxy.TAG).contains("onLoginSuccess"));
        // The server receives a log carrying the uid off the main thread, so the test waits for
        // it.
        TestSupport.awaitMain(() -> server.received("firebase_log").contains("{\"uid\":\"u7\"}"));
    }

    @Test
    public void aLoginWhileOneStandsSwitchesTheGameAccount() throws Exception {
        MainActivity game = start();
        login(game, "u1");
        Thread.sleep(1001); // the account action drops a second login within a second
        login(game, "u2");
        // A second login replaces the account: the script sent to the engine carries the new uid
        // and token with logout set to true.
        assertTrue(lastScript().endsWith(
                "loginBack('{\"uid\":\"u2\",\"secretKey\":\"tokenu2\",\"logout\":true,\"appId\":\"velvonex_abroad\"}');"));
    }

    @Test
    public void logoutClearsTheUserAndTheNextLoginOpensTheSwitchScreen() throws Exception {
        MainActivity game = start();
        // The protocol is confirmed so the login after logout goes straight to the switch screen.
        AccountManager.newInstance().confirmProtocol(game);
        login(game, "u9");
        SdkProxy.logout();
        assertNull(AccountManager.newInstance().getUser());
        assertNull(AccountManager.newInstance().getAccount());
        // Logout also sends a logout script to the engine.
        assertTrue(lastScript().endsWith("getInstance().logout();"));
        Thread.sleep(1001);
        SdkProxy.login();
        assertEquals(HanwenSwitchAccountActivity.class.getName(),
                shadowOf(game).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
