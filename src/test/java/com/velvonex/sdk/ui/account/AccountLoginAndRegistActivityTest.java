/*
 * Feeds the register button of the login form a row of bad email and password pairs and checks
 * that each click toasts the message for the first rule the input breaks, and that no dialog is
 * shown along the way.
 */
package com.velvonex.sdk.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.velvonex.sdk.fanti.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginAndRegistActivityTest {

    @Test
    public void theFirstFailedInputCheckIsToastedAndNothingIsSent() {
        Activity screen = Robolectric.buildActivity(AccountLoginAndRegistActivity.class,
                new Intent().putExtra("action_params", new Bundle())).setup().get();
        Object[][] cases = {
                {"", "", R.string.velvonex_email_null_limit},
                {"a@b", "ab c", R.string.velvonex_email_illegal_limit},
                {" a@b.co ", "", R.string.velvonex_password_null_limit},
                {"a@b.co", "abc 123", R.string.velvonex_input_illegal},
                {"a@b.co", "abc", R.string.velvonex_password_length_limit},
        };
        for (Object[] c : cases) {
            ((TextView) screen.findViewById(R.id.edit_email)).setText((String) c[0]);
            ((TextView) screen.findViewById(R.id.edit_password)).setText((String) c[1]);
            screen.findViewById(R.id.regist).performClick();
            assertEquals(screen.getString((Integer) c[2]), ShadowToast.getTextOfLatestToast());
        }
        // None of the five rows may bring up a dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
