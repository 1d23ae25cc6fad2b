/*
 * Defers a back-stack entry addition: the manager and name are fixed at creation, and each run
 * repeats the same call with them.
 */
package com.naver.plug.cafe.ui.parent.plugfragment;

/**
 * Runnable that calls addBackStackEntry with the name captured at creation.
 */
final class NamedRunnable implements Runnable {
    private final String name;
    private final PlugFragmentManager manager;

    private NamedRunnable(PlugFragmentManager manager, String name) {
        this.manager = manager;
        this.name = name;
    }

    /**
     * Returns the Runnable type, so callers never depend on this class.
     */
    public static Runnable create(PlugFragmentManager manager, String name) {
        return new NamedRunnable(manager, name);
    }

    @Override
    public void run() {
        manager.addBackStackEntry(name);
    }
}
