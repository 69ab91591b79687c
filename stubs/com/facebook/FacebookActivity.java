package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import java.util.UUID;

/**
 * Stand-in for the Facebook sign-in screen: its button signs the one stand-in user in with a new
 * access token; Back cancels.
 */
public class FacebookActivity extends Activity {

    public static final int REQUEST_CODE = 7001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button button = new Button(this);
        button.setText("Continue with Facebook");
        button.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("access_token", UUID.randomUUID().toString())
                    .putExtra("user_id", "1000001"));
            finish();
        });
        setContentView(button);
    }
}
