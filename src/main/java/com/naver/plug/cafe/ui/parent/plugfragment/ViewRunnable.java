/*
 * Defers starting a fragment view: create captures a manager and a FragmentView, and each run
 * passes that same view to the manager's startView.
 */
package com.naver.plug.cafe.ui.parent.plugfragment;

import com.naver.plug.ui.base.FragmentView;

final class ViewRunnable implements Runnable {
    private final FragmentView view;
    private final PlugFragmentManager manager;

    private ViewRunnable(PlugFragmentManager manager, FragmentView view) {
        this.manager = manager;
        this.view = view;
    }

    public static Runnable create(PlugFragmentManager manager, FragmentView view) {
        return new ViewRunnable(manager, view);
    }

    @Override
    public void run() {
        manager.startView(view);
    }
}
