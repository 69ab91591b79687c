package demo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonex.sdk.TestSupport;
import com.xh.xaisdk.model.PayInfo;
import com.xh.xaisdk.model.SubmitInfo;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import layaair.game.config.config;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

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
        List<String> msgs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            msgs.add(item.msg);
        }
        return String.join(",", msgs);
    }

    @Test
    public void startsTheGameBehindTheSplash() {
        MainActivity game = start();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SplashDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(game.isLoad);
        TextView view = (TextView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("LayaAir game http://localhost/game/index.js", view.getText().toString());

        config.GetInstance().init(new ByteArrayInputStream("IsHandleUpdateAPK=1".getBytes()));
        int[] answer = {0};
        game.checkApkUpdate(game, value -> answer[0] = value);
        assertEquals(1, answer[0]);
        assertEquals("no update", logs("AutoUpdateAPK"));
    }

    @Test
    public void offlineAsksForSettingsAndChecksAgainOrFinishes() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity game = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("连接失败，请检查网络或与开发商联系", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
        assertEquals(MainActivity.AR_CHECK_UPDATE, settings.requestCode);
        assertFalse(game.isLoad);
        shadowOf(connectivity).setActiveNetworkInfo(online);
        shadowOf(game).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertTrue(game.isLoad);

        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity other = start();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(other.isFinishing());
    }

    @Test
    public void lifecycleReachesTheChannelAndTheEngine() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause().stop().restart().destroy();
        assertEquals("onCreate,onStart,onResume,onPause,onStop,onRestart,onStart,onDestroy", logs("XaiChannelSdk"));
        assertEquals("onResume,onPause,onDestory", logs("GameEngine"));
    }

    @Test
    public void backReleaseAsksTheChannelToConfirmQuit() {
        MainActivity game = start();
        assertTrue(game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(quit.isShowing());
        assertEquals("Quit the game?", shadowOf(quit).getMessage().toString());
    }

    @Test
    public void openEmailOffersMailAppsUnlessAKeyIsMissing() throws Exception {
        MainActivity game = start();
        game.openEmail(new JSONObject("{recipients:'a@b.cc',subject:'Hi',messageBody:'Body'}"));
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"a@b.cc"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));
        game.openEmail(new JSONObject("{recipients:'a@b.cc',subject:'Hi'}"));
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void payAnswersUnpaidAndChannelCallsAnswer() {
        start();
        SdkProxy.pay(new PayInfo());
        assertFalse(logs(SdkProxy.TAG).contains("onPaySuccess"));
        SdkProxy.submitUserInfo(new SubmitInfo());
        assertEquals("velvonex", SdkProxy.getChannelName());
        assertEquals("1.0", SdkProxy.getChannelVersion());
        assertTrue(SdkProxy.hadPlatformQuitUI());
    }
}
