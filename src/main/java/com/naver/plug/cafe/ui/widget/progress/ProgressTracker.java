/*
 * Tracks loading by tag across the app: start shows the loading indicator, and finish hides it
 * only when no started tag remains.
 */
package com.naver.plug.cafe.ui.widget.progress;

import com.naver.plug.cafe.ui.tabs.TabNavigator;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the overlay's loading indicator shown while any tagged task runs.
 */
public class ProgressTracker {
    /**
     * A set, so starting the same tag twice counts once and a single finish clears it.
     */
    private static final Set<String> running = new HashSet<>();

    public static synchronized void start(String tag) {
        running.add(tag);
        TabNavigator.showLoading();
    }

    public static synchronized void finish(String tag) {
        running.remove(tag);
        if (running.isEmpty()) {
            TabNavigator.hideLoading();
        }
    }
}
