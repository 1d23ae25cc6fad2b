package com.bririlia.boe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.android.gms.auth.api.signin.SignInHubActivity;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.ShadowGameJNIHelper;

/** A packed request code reaches only the hook whose id is in its upper 16 bits. */
public class ActivityResultRoutingTest extends GameActivityTestBase {
    @Test
    public void resultGoesToHookOfPackedId() throws Exception {
        Activity screen = Robolectric.buildActivity(SignInHubActivity.class).setup().get();
        ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0).performClick();
        Intent account = shadowOf(screen).getResultIntent();

        // Sub code 1 alone, and sub code 1 of the ads hook (3): not the sign-in hook's result.
        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK, account);
        shadowOf(activity).callOnActivityResult(GameActivity.pack((short) 3, (short) 1), Activity.RESULT_OK, account);
        settle();
        assertTrue(ShadowGameJNIHelper.calls.isEmpty());

        shadowOf(activity).callOnActivityResult(GameActivity.pack((short) 1, (short) 1), Activity.RESULT_OK, account);
        settle();
        assertEquals(Collections.singletonList(
                "onGsiLoginOK 100000000000000000001 standin-id-token Stand-in Player player@standin.example"),
                ShadowGameJNIHelper.calls);
    }
}
