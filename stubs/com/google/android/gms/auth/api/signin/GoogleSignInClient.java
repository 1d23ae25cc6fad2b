/*
 * Stand-in for the Google sign-in client (com.google.android.gms.auth.api.signin.GoogleSignInClient):
 * its sign-in screen is SignInHubActivity; sign-out completes later on the main looper.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class GoogleSignInClient {
    private final Activity activity;

    GoogleSignInClient(Activity activity) {
        this.activity = activity;
    }

    public Intent getSignInIntent() {
        return new Intent(activity, SignInHubActivity.class);
    }

    public void signOut(Runnable onComplete) {
        new Handler(Looper.getMainLooper()).post(onComplete);
    }
}
