package com.bririlia.boe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bririlia.boe.sdk.gplay.ObbManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.ShadowGameJNIHelper;

/**
 * Starts GameActivity as the game does, lets the start's expansion-file check finish, then
 * clears the native callback lines.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameActivityTestBase {
    protected GameActivity activity;

    @Before
    public void startGame() throws Exception {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The check runs once per process on its own thread (state 1 or 2 while it runs).
        long end = System.currentTimeMillis() + 10000;
        while (ObbManager.getInstance().getState() == 1 || ObbManager.getInstance().getState() == 2) {
            assertTrue("expansion file check did not end", System.currentTimeMillis() < end);
            Thread.sleep(10);
            // Each pass also drains the UI and GL queues, so work the check posts there runs while
            // the loop waits.
            settle();
        }
        // Drops the callbacks that start made, so each test sees only those its own steps cause.
        ShadowGameJNIHelper.calls.clear();
    }

    /** Runs the UI thread's queue, then waits for the GL thread to run what was posted to it. */
    protected static void settle() throws InterruptedException {
        // The UI queue runs first, so whatever its tasks post to the GL thread is queued ahead of
        // the latch.
        shadowOf(Looper.getMainLooper()).idle();
        CountDownLatch latch = new CountDownLatch(1);
        GameActivity.getInstance().runOnGLThread(latch::countDown);
        // The countdown means the GL thread reached the latch; a GL thread that never gets there
        // fails the test after 10 seconds.
        assertTrue(latch.await(10, TimeUnit.SECONDS));
    }
}
