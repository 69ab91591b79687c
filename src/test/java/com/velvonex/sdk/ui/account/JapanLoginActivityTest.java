/*
 * Registers an email account through the account action, logs in with it on the Japan login screen
 * and checks the result intent, then checks that closing the screen answers with status 2. Each
 * time the screen is started from a plain game activity for a result and built from the recorded
 * intent, so its extras match what the game sent.
 */
package com.velvonex.sdk.ui.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.velvonex.sdk.TestSupport;
import com.velvonex.sdk.action.AccountAction;
import com.velvonex.sdk.action.HanwenAccountAction;
import com.velvonex.sdk.bean.LoginFrom;
import com.velvonex.sdk.fanti.R;
import com.velvonex.sdk.http.Model;
import com.velvonex.sdk.iapi.callback.LoginResult;
import com.velvonex.sdk.utils.StringUtil;
import com.velvonex.server.AccountServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JapanLoginActivityTest {

    @Test
    public void loginReturnsTheAccountAndCloseReturns2() throws Exception {
        TestSupport.resetSingletons();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        HanwenAccountAction.getInstance().setGameContext(game);
        AccountServer.ensureStarted(game);
        Model model = new Model(game);
        model.getUser().setUser_name("jp@example.com");
        // The stored password goes through generatePassword, while the screen is later typed the
        // raw text, so the screen must prepare it the same way for the login to match.
        model.getUser().setPassword(StringUtil.generatePassword("secret1"));
        model.getUser().setUser_type(0);
        // One-element array so the lambda can write the code; -1 marks that no answer has come
        // yet.
        int[] registered = {-1};
        AccountAction.getInstance().register(game, model, (code, result) -> registered[0] = code);
        // The main looper is pumped until registration answers 0; a failed registration never
        // passes this line.
        TestSupport.awaitMain(() -> registered[0] == 0);

        JapanLoginActivity japan = start(game);
        ((EditText) japan.findViewById(R.id.edit_email)).setText("jp@example.com");
        ((EditText) japan.findViewById(R.id.edit_password)).setText("secret1");
        japan.findViewById(R.id.login).performClick();
        TestSupport.awaitMain(japan::isFinishing);
        Intent result = shadowOf(japan).getResultIntent();
        assertEquals(0, result.getIntExtra("status_code", -1));
        assertEquals("jp@example.com", ((LoginResult) result.getSerializableExtra("user_info")).getAccount().getUserName());
        // The screen tags its login results with LoginFrom type 3.
        assertEquals(3, ((LoginFrom) result.getSerializableExtra("login_from")).getType());

        japan = start(game);
        japan.findViewById(R.id.close).performClick();
        // Status 2 is the close answer, apart from 0 for a login.
        assertEquals(2, shadowOf(japan).getResultIntent().getIntExtra("status_code", -1));
    }

    private JapanLoginActivity start(Activity game) {
        game.startActivityForResult(new Intent(game, JapanLoginActivity.class), 1000);
        return Robolectric.buildActivity(JapanLoginActivity.class,
                shadowOf(game).getNextStartedActivityForResult().intent).setup().get();
    }
}
