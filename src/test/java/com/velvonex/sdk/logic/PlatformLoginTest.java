/*
 * Drives the Facebook, Google and Naver buttons on the index screen under Robolectric and checks
 * that each sign-in reaches a plain game activity as a result intent. setUp clears the singletons,
 * builds the game and starts the local account server. Each test then opens the index from the
 * game with startActivityForResult, clicks a button and plays the provider screen the index
 * started. Robolectric never routes activity results by itself, so the test hands each screen's
 * result back by hand. The last tests cover the cancel and fail toasts and the link that opens the
 * community home page.
 */
package com.velvonex.sdk.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.facebook.FacebookActivity;
import com.ijunhai.sdk.hanwen.R;
import com.nhn.android.naverlogin.OAuthLoginActivity;
import com.velvonex.sdk.TestSupport;
import com.velvonex.sdk.action.HanwenAccountAction;
import com.velvonex.sdk.database.entity.Account;
import com.velvonex.sdk.iapi.callback.LoginResult;
import com.velvonex.sdk.ui.account.HanwenAccountIndexActivity;
import com.velvonex.server.AccountServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlatformLoginTest {

    /**
     * The plain activity that plays the game; every index screen is started from it, and the index
     * result is delivered back to it.
     */
    private Activity game;
    /**
     * Intent the game started for the index, kept by clickOnIndex so assertLoggedInAtGame can
     * deliver the index result against that same request.
     */
    private Intent indexIntent;

    @Before
    public void setUp() throws Exception {
        // Singletons would otherwise carry account state from one test to the next, so they are
        // cleared before a new game activity is built.
        TestSupport.resetSingletons();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The account action needs the game context, and the server must be running, before any
        // screen sends a login request.
        HanwenAccountAction.getInstance().setGameContext(game);
        AccountServer.ensureStarted(game);
    }

    /** Opens the index screen from the game as AccountAction does and clicks one of its buttons. */
    private HanwenAccountIndexActivity clickOnIndex(int buttonId) {
        Bundle params = new Bundle();
        // The index reads its options from the action_params bundle; this flag marks it as reached
        // from the protocol step.
        params.putBoolean("from_index_protocol", true);
        game.startActivityForResult(new Intent(game, HanwenAccountIndexActivity.class).putExtra("action_params", params), 1000);
        // Robolectric only records the start, so the index is built by hand from the recorded
        // intent to keep the same extras.
        indexIntent = shadowOf(game).getNextStartedActivityForResult().intent;
        HanwenAccountIndexActivity index = Robolectric.buildActivity(HanwenAccountIndexActivity.class, indexIntent).setup().get();
        index.findViewById(buttonId).performClick();
        return index;
    }

    /** Opens a sign-in stand-in's screen and presses its one button. */
    private Activity signIn(Intent started) throws Exception {
        // Builds whatever activity class the intent names, by reflection, so one helper serves
        // every provider screen; it then clicks the first child of the content view, which must be
        // that screen's button.
        Activity screen = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                .asSubclass(Activity.class), started).setup().get();
        ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0).performClick();
        return screen;
    }

    /** Signs in on the Facebook or Google screen the index started and hands its result back. */
    private HanwenAccountIndexActivity signInFor(int buttonId) throws Exception {
        HanwenAccountIndexActivity index = clickOnIndex(buttonId);
        // The provider screen is started for a result, so its recorded intent is both that
        // screen's input and the key for receiveResult.
        Intent started = shadowOf(index).getNextStartedActivityForResult().intent;
        Activity screen = signIn(started);
        // The provider screen's code and intent are passed to the index as Android would, and the
        // index then runs its own login call with them.
        shadowOf(index).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        return index;
    }

    /** Hands the index screen's result to the game as Android would, and checks it. */
    private void assertLoggedInAtGame(HanwenAccountIndexActivity index, int userType, String name) throws Exception {
        // The index finishes only after its login request answers on the main looper, so the
        // result is read only once it is finishing.
        TestSupport.awaitMain(index::isFinishing);
        Intent result = shadowOf(index).getResultIntent();
        shadowOf(game).receiveResult(indexIntent, shadowOf(index).getResultCode(), result);
        // Status 0 means success; the default of -1 makes a missing extra fail the check.
        assertEquals(0, result.getIntExtra("status_code", -1));
        Account account = ((LoginResult) result.getSerializableExtra("user_info")).getAccount();
        // The tests pass user type 2 for Facebook, 3 for Google and 4 for Naver.
        assertEquals(userType, (int) account.getUserType());
        assertEquals(name, account.getNickName());
    }

    @Test
    public void facebookLoginReachesTheGame() throws Exception {
        assertLoggedInAtGame(signInFor(R.id.facebook_btn), 2, "Facebook User");
    }

    @Test
    public void googleLoginReachesTheGame() throws Exception {
        assertLoggedInAtGame(signInFor(R.id.google_btn), 3, "Google User");
    }

    @Test
    public void naverLoginReadsTheProfileAndReachesTheGame() throws Exception {
        HanwenAccountIndexActivity index = clickOnIndex(R.id.naver_btn);
        // The Naver screen is started with plain startActivity, so there is no result to hand
        // back; the index must pick up the sign-in and read the profile itself.
        signIn(shadowOf(index).getNextStartedActivity());
        assertLoggedInAtGame(index, 4, "Naver User");
    }

    @Test
    public void failedSignInsShowTheirMessageAndTheScreenStays() {
        HanwenAccountIndexActivity index = clickOnIndex(R.id.facebook_btn);
        Intent started = shadowOf(index).getNextStartedActivityForResult().intent;
        assertEquals(FacebookActivity.class.getName(), started.getComponent().getClassName());
        // A cancelled result with no intent is what Android delivers when the user backs out of
        // the Facebook screen.
        shadowOf(index).receiveResult(started, Activity.RESULT_CANCELED, null);
        assertEquals("Facebook Login cancel", ShadowToast.getTextOfLatestToast());

        index.findViewById(R.id.naver_btn).performClick();
        Robolectric.buildActivity(OAuthLoginActivity.class, shadowOf(index).getNextStartedActivity()).setup().get()
                .onBackPressed();
        assertEquals("Naver Login fail", ShadowToast.getTextOfLatestToast());
        assertFalse(index.isFinishing());
    }

    @Test
    public void naverBbsOpensTheConfiguredCafeHome() {
        // startHome must fire an ACTION_VIEW intent at a fixed web address from the game context
        // rather than open a screen of its own.
        new NaverBBS(game).startHome();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://m.cafe.naver.com/ca-fe/web/cafes/30000001", intent.getDataString());
    }
}
