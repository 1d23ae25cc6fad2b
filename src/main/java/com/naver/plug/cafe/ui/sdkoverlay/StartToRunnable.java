package com.naver.plug.cafe.ui.sdkoverlay;

import com.naver.glink.android.sdk.StartTo;
import com.naver.plug.ui.dialog.MainFragmentView;

/**
 * Moves the open main fragment to startTo, which is null when it comes from openDefault. Does
 * nothing when the fragment is gone by run time.
 */
final class StartToRunnable implements Runnable {
    private final StartTo startTo;

    private StartToRunnable(StartTo startTo) {
        this.startTo = startTo;
    }

    public static Runnable create(StartTo startTo) {
        return new StartToRunnable(startTo);
    }

    @Override public void run() {
        MainFragmentView fragment = MainFragmentController.getMainFragment();
        if (fragment != null) {
            fragment.moveTo(startTo);
        }
    }
}
