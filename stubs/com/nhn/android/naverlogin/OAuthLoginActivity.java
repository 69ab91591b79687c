package com.nhn.android.naverlogin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import java.util.UUID;

/**
 * Stand-in for the Naver sign-in screen: its button signs the one stand-in user in with a new
 * access token; Back cancels. Either way the handler hears of it.
 */
public class OAuthLoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button button = new Button(this);
        button.setText("Log in with Naver");
        button.setOnClickListener(v -> {
            OAuthLogin.getInstance().issue(UUID.randomUUID().toString());
            finish();
            OAuthLogin.getInstance().handler.run(true);
        });
        setContentView(button);
    }

    @Override
    public void onBackPressed() {
        OAuthLogin.getInstance().fail(OAuthErrorCode.USER_CANCEL, "The user cancelled the login");
        finish();
        OAuthLogin.getInstance().handler.run(false);
    }
}
