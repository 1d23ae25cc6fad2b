/*
 * Lets a resumeStarted call on a fixed manager be queued as a Runnable; each run repeats the call,
 * and nothing else is captured.
 */
package com.naver.plug.cafe.ui.parent.plugfragment;

/**
 * Runnable that calls resumeStarted on the captured manager.
 */
final class ViewerRunnable implements Runnable {
    private final PlugFragmentManager manager;

    private ViewerRunnable(PlugFragmentManager manager) {
        this.manager = manager;
    }

    public static Runnable create(PlugFragmentManager manager) {
        return new ViewerRunnable(manager);
    }

    @Override
    public void run() {
        manager.resumeStarted();
    }
}
