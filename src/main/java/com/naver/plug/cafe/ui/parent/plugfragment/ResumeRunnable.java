package com.naver.plug.cafe.ui.parent.plugfragment;

/**
 * Runnable that calls resumeStarted on the captured manager.
 */
final class ResumeRunnable implements Runnable {
    private final PlugFragmentManager manager;

    private ResumeRunnable(PlugFragmentManager manager) {
        this.manager = manager;
    }

    public static Runnable create(PlugFragmentManager manager) {
        return new ResumeRunnable(manager);
    }

    @Override
    public void run() {
        manager.resumeStarted();
    }
}
