package com.naver.plug.cafe;

import android.app.Activity;
import android.os.Looper;

import com.naver.glink.android.sdk.ResourceUtils;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import standin.CafeApi;
import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server from its start data and an activity for the SDK; waits on the main looper. */
public class CafeTests {
    public static Activity start() throws Exception {
        StandInServer.start();
        CafeApi.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResourceUtils.init(activity);
        return activity;
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
