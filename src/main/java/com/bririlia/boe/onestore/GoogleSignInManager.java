/*
 * Handles Google sign-in for native code. signIn starts Google's sign-in screen with a request
 * code built by GameActivity.pack from this hook's id and the sign-in sub code. onActivityResult
 * receives that sub code, reads the account from the returned intent, and posts either success
 * with the account details or a failure. signOut posts its confirmation from the client's
 * completion callback. Every outcome reaches native code on the GL thread.
 */
package com.bririlia.boe.onestore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bririlia.boe.GameActivity;
import com.bririlia.boe.GameJNIHelper;
import com.bririlia.boe.LifecycleHook;
import com.bririlia.boe.util.GameLogger;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Google sign-in. The sign-in screen's result comes back through onActivityResult with the sub
 * code 1; the outcome goes to native code on the GL thread.
 */
public class GoogleSignInManager implements LifecycleHook {
    /**
     * Results that arrive with any other sub code are ignored in onActivityResult.
     */
    private static final short REQUEST_SIGN_IN = 1;

    private static GoogleSignInManager instance = null;

    /**
     * Stays -1 until setHookId runs, and signIn packs whatever value is held, so the id must be
     * set before signIn is called.
     */
    private short hookId = -1;

    public static synchronized GoogleSignInManager getInstance() {
        if (instance == null) {
            instance = new GoogleSignInManager();
        }
        return instance;
    }

    public void signIn() {
        GameActivity activity = GameActivity.getInstance();
        // Packing the hook id with the sub code lets the result be sent back to this hook.
        activity.startActivityForResult(GoogleSignIn.getClient(activity).getSignInIntent(),
                GameActivity.pack(hookId, REQUEST_SIGN_IN));
    }

    public void signOut() {
        final GameActivity activity = GameActivity.getInstance();
        // Native code is told of the logout only from the completion callback, hopping from there
        // to the GL thread.
        GoogleSignIn.getClient(activity).signOut(() -> activity.runOnGLThread(() -> GameJNIHelper.onGsiLogoutOK()));
    }

    @Override
    public void onActivityResult(Activity activity, short requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SIGN_IN) {
            return;
        }

        // A null account is treated as a failed or cancelled sign-in.
        final GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data);
        GameActivity gameActivity = GameActivity.getInstance();
        if (account == null) {
            // The activity result code is logged only to help diagnose the failure.
            GameLogger.error("Google sign-in failed, result " + resultCode);
            gameActivity.runOnGLThread(() -> GameJNIHelper.onGsiLoginFailed());
        } else {
            // The account is final so the lambda can read its id, token, display name and email
            // later on the GL thread.
            gameActivity.runOnGLThread(() -> GameJNIHelper.onGsiLoginOK(account.getId(), account.getIdToken(),
                    account.getDisplayName(), account.getEmail()));
        }
    }

    @Override
    public void setHookId(short hookId) {
        this.hookId = hookId;
    }

    @Override
    public short getHookId() {
        return hookId;
    }

    @Override public void onBackPressed(Activity activity) {}
    @Override public void onCreate(Activity activity, Bundle savedInstanceState) {}
    @Override public void onDestroy(Activity activity) {}
    @Override public void onNewIntent(Activity activity, Intent intent) {}
    @Override public void onPause(Activity activity) {}
    @Override public void onRestart(Activity activity) {}
    @Override public void onResume(Activity activity) {}
    @Override public void onStart(Activity activity) {}
    @Override public void onStop(Activity activity) {}
}
