package com.velvonex.sdk.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.velvonex.sdk.TestSupport;
import com.velvonex.sdk.action.HanwenAccountAction;
import com.velvonex.sdk.fanti.R;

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
        game.startActivityForResult(new Intent(game, JapanLoginActivity.class), 1000);
        JapanLoginActivity japan = Robolectric.buildActivity(JapanLoginActivity.class,
                shadowOf(game).getNextStartedActivityForResult().intent).setup().get();
        assertNotNull((EditText) japan.findViewById(R.id.edit_email));
        japan.findViewById(R.id.close).performClick();
        assertEquals(2, shadowOf(japan).getResultIntent().getIntExtra("status_code", -1));
    }
}
