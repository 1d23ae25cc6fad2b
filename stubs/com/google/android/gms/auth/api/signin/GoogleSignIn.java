/*
 * Stand-in for Google sign-in (com.google.android.gms.auth.api.signin.GoogleSignIn): the client
 * of an activity, and the account read back from the sign-in screen's result.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

public class GoogleSignIn {
    static final String EXTRA_ID = "id";
    static final String EXTRA_ID_TOKEN = "idToken";
    static final String EXTRA_NAME = "displayName";
    static final String EXTRA_EMAIL = "email";

    public static GoogleSignInClient getClient(Activity activity) {
        return new GoogleSignInClient(activity);
    }

    /** Returns null when the screen gave no account (the user backed out). */
    public static GoogleSignInAccount getSignedInAccountFromIntent(Intent data) {
        // The SDK returns a Task, which fails, not null.
        if (data == null || !data.hasExtra(EXTRA_ID)) {
            return null;
        }
        return new GoogleSignInAccount(data.getStringExtra(EXTRA_ID), data.getStringExtra(EXTRA_ID_TOKEN),
                data.getStringExtra(EXTRA_NAME), data.getStringExtra(EXTRA_EMAIL));
    }
}
