package com.bririlia.boe;

import android.os.Looper;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.ShadowGameJNIHelper;

import static org.robolectric.Shadows.shadowOf;

/** GameActivity started as the app starts it, for the billing tests (G5, G6). */
final class BillingRun {

    final GameActivity activity;

    BillingRun() throws Exception {
        // The managers are process singletons bound to the activity; each test starts afresh.
        for (Class<?> manager : new Class<?>[] {com.bririlia.boe.onestore.BillingManager.class,
                com.bririlia.boe.sdk.gplay.BillingManager.class}) {
            // The private static field "instance" is cleared by reflection so no manager bound to
            // an earlier test's activity is reused. Renaming that field breaks every billing test.
            Field instance = manager.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Calls made while the activity starts are dropped, so answers() sees only the test's own.
        ShadowGameJNIHelper.calls.clear();
    }

    /** Runs the main looper and the GL thread until both are idle; the native callbacks since. */
    List<String> answers(String prefix) throws InterruptedException {
        // Work on the GL thread may post back to the main looper, so the loop repeats until a pass
        // leaves the looper idle.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            CountDownLatch gl = new CountDownLatch(1);
            activity.runOnGLThread(gl::countDown);
            // The await result is ignored: a stuck GL thread costs 10 s rather than failing here.
            gl.await(10, TimeUnit.SECONDS);
        } while (!shadowOf(Looper.getMainLooper()).isIdle());
        List<String> lines = new ArrayList<>();
        for (String line : ShadowGameJNIHelper.calls) {
            if (line.startsWith(prefix)) {
                lines.add(line);
            }
        }
        // Lines without the prefix are cleared too, so each call returns only what arrived since
        // the last one.
        ShadowGameJNIHelper.calls.clear();
        return lines;
    }
}
