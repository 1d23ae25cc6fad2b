/*
 * Checks what GameActivity's start, run by the base class before each test, leaves behind. It
 * checks the hook id each manager singleton got, the default uncaught-exception handler, and the
 * last analytics calls. A second test builds another GameActivity that is not its task's root and
 * expects only that copy to finish.
 */
package com.bririlia.boe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.bririlia.boe.onestore.AdMobManager;
import com.bririlia.boe.onestore.GoogleSignInManager;
import com.bririlia.boe.onestore.IgawManager;
import com.bririlia.boe.onestore.NaverManager;
import com.bririlia.boe.sdk.gplay.ObbManager;
import com.igaworks.IgawCommon;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** G1: the application and the activity start, the hooks are numbered, the crash handler is set. */
public class GameStartTest extends GameActivityTestBase {
    @Test
    public void startRegistersHooksInOrder() {
        // The ids run 1 to 7 in this order, so moving one registration shifts every later
        // expectation; the two BillingManager classes differ only by package.
        assertEquals(1, GoogleSignInManager.getInstance().getHookId());
        assertEquals(2, IgawManager.getInstance().getHookId());
        assertEquals(3, AdMobManager.getInstance().getHookId());
        assertEquals(4, NaverManager.getInstance().getHookId());
        assertEquals(5, ObbManager.getInstance().getHookId());
        assertEquals(6, com.bririlia.boe.onestore.BillingManager.getInstance().getHookId());
        assertEquals(7, com.bririlia.boe.sdk.gplay.BillingManager.getInstance().getHookId());

        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        List<String> calls = IgawCommon.calls;
        // Only the last two recorded calls are compared, so earlier start calls don't matter, but
        // tracking must come before the session start.
        assertEquals(Arrays.asList("autoSessionTracking", "startSession"), calls.subList(calls.size() - 2, calls.size()));
    }

    @Test
    public void launchIntoTheRunningTaskFinishesTheCopy() {
        ActivityController<GameActivity> copy = Robolectric.buildActivity(GameActivity.class);
        // Not being task root is what makes the copy finish inside setup, while getInstance keeps
        // returning the first activity.
        shadowOf(copy.get()).setIsTaskRoot(false);
        copy.setup();

        assertTrue(copy.get().isFinishing());
        assertSame(activity, GameActivity.getInstance());
    }
}
