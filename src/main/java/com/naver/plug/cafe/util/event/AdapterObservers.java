/*
 * Wraps one static Otto Bus that enforces the main thread. post may be called from any thread and
 * moves to the main looper when needed. register and unregister must still be called on the main
 * thread.
 */
package com.naver.plug.cafe.util.event;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The plug's one event bus. Posts from other threads are moved to the main thread.
 */
public class AdapterObservers {
    private static final Bus BUS = new Bus(ThreadEnforcer.MAIN);
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void register(Object subscriber) {
        BUS.register(subscriber);
    }

    public static void unregister(Object subscriber) {
        BUS.unregister(subscriber);
    }

    public static void post(final Object event) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BUS.post(event);
        } else {
            // The event is delivered later, after the main thread's current work, not before post
            // returns.
            HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    BUS.post(event);
                }
            });
        }
    }
}
