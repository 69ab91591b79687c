package com.velvonex.sdk.ui.account;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.velvonex.sdk.TestSupport;
import com.velvonex.sdk.bean.LoginFrom;
import com.velvonex.sdk.fanti.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordFlowTest {

    private ForgetPasswordActivity screen;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetSingletons();
        Bundle params = new Bundle();
        params.putSerializable("login_from", new LoginFrom(1));
        Intent intent = new Intent().putExtra("action_params", params);
        screen = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
    }

    private void type(int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    @Test
    public void commitStopsAtTheFirstBadInputInOrder() {
        Object[][] cases = {
                {"", "", "", R.string.velvonex_email_null_limit},
                {"ann@mail", "", "", R.string.velvonex_email_illegal_limit},
                {"ann@mail.test", "", "", R.string.velvonex_verification_code_null_limit},
                {"ann@mail.test", "12345a", "", R.string.velvonex_verification_code_error},
                {"ann@mail.test", "123456", "", R.string.velvonex_password_null_limit},
                {"ann@mail.test", "123456", "abc12", R.string.velvonex_password_length_limit},
                {"", "", "abc 123", R.string.velvonex_input_illegal},
        };
        for (Object[] c : cases) {
            type(R.id.edit_email, (String) c[0]);
            type(R.id.edit_code, (String) c[1]);
            type(R.id.edit_password, (String) c[2]);
            screen.findViewById(R.id.commit).performClick();
            assertEquals(c[0] + "/" + c[1] + "/" + c[2], screen.getString((Integer) c[3]),
                    ShadowToast.getTextOfLatestToast());
        }
    }
}
