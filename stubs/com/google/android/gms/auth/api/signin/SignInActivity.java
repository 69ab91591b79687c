package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

/**
 * Stand-in for the Google sign-in screen: its button signs the one stand-in account in; Back
 * cancels.
 */
public class SignInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button button = new Button(this);
        button.setText("Sign in with Google");
        button.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("id", "2000001").putExtra("display_name", "Google User")
                    .putExtra("email", "google.user@example.com"));
            finish();
        });
        setContentView(button);
    }
}
