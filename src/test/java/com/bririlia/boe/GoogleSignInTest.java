/*
 * Drives sign-in end to end. gsiLogin starts a screen for a result, and answerSignInScreen builds
 * that screen from the recorded intent. It then clicks the first content child or presses back,
 * and hands the screen's result code and intent back to the game activity. The callbacks recorded
 * in ShadowGameJNIHelper.calls must then show a login success followed by a logout, or one
 * failure.
 */
package com.bririlia.boe;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;

import com.google.android.gms.auth.api.signin.SignInHubActivity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import standin.ShadowGameJNIHelper;

/** G7: sign-in through the sign-in screen, then sign-out; backing out of the screen fails. */
public class GoogleSignInTest extends GameActivityTestBase {
    /** Runs the sign-in screen started by gsiLogin as the device would, and returns its result. */
    private void answerSignInScreen(boolean pickAccount) throws Exception {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The request code must equal GameActivity.pack of two shorts, both 1, so the result below
        // goes back under the request the activity made.
        assertEquals(GameActivity.pack((short) 1, (short) 1), started.requestCode);
        Activity screen = Robolectric.buildActivity(SignInHubActivity.class, started.intent).setup().get();
        if (pickAccount) {
            ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0).performClick();
        } else {
            // Backing out instead of picking is the case that cancelledSignInFails expects to end
            // in onGsiLoginFailed.
            screen.onBackPressed();
        }
        shadowOf(activity).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // settle lets the result's handling finish on the GL thread before the calls are read.
        settle();
    }

    @Test
    public void signsInAndOut() throws Exception {
        GameJNIHelper.gsiLogin();
        settle();
        answerSignInScreen(true);
        GameJNIHelper.gsiLogout();
        settle();

        assertEquals(Arrays.asList(
                "onGsiLoginOK 100000000000000000001 standin-id-token Stand-in Player player@standin.example",
                "onGsiLogoutOK"), ShadowGameJNIHelper.calls);
    }

    @Test
    public void cancelledSignInFails() throws Exception {
        GameJNIHelper.gsiLogin();
        settle();
        answerSignInScreen(false);

        assertEquals(Collections.singletonList("onGsiLoginFailed"), ShadowGameJNIHelper.calls);
    }
}
