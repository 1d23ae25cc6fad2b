/*
 * Stand-in for the Google sign-in screen: one button, the device's only (stand-in) account.
 * Tapping it returns RESULT_OK with the account; backing out returns RESULT_CANCELED.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

public class SignInHubActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button account = new Button(this);
        account.setText("player@standin.example");
        account.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent()
                    .putExtra(GoogleSignIn.EXTRA_ID, "100000000000000000001")
                    .putExtra(GoogleSignIn.EXTRA_ID_TOKEN, "standin-id-token")
                    .putExtra(GoogleSignIn.EXTRA_NAME, "Stand-in Player")
                    .putExtra(GoogleSignIn.EXTRA_EMAIL, "player@standin.example"));
            finish();
        });
        setContentView(account);
    }
}
