/*
 * Runnable that closes the main SDK fragment and reports the SDK as stopped.
 * MainFragmentController.dismissMainAndSave builds it and hands it to ResourceUtils.post, and the
 * flag given at creation decides whether the collapse state is written back.
 */
package com.naver.plug.cafe.ui.sdkoverlay;

import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.glink.android.sdk.SdkCallbacks;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.glink.android.sdk.Statistics;
import com.naver.plug.cafe.util.JackpotLogger;
import com.naver.plug.cafe.util.event.AdapterObservers;
import com.naver.plug.ui.dialog.MainFragmentView;

final class CollapseRunnable implements Runnable {
    private final boolean isAllowedToSaveCollapseState;

    private CollapseRunnable(boolean isAllowedToSaveCollapseState) {
        this.isAllowedToSaveCollapseState = isAllowedToSaveCollapseState;
    }

    public static Runnable create(boolean isAllowedToSaveCollapseState) {
        return new CollapseRunnable(isAllowedToSaveCollapseState);
    }

    @Override public void run() {
        MainFragmentView fragment = MainFragmentController.getMainFragment();
        // With no main fragment nothing runs: no statistics request, no onSdkStopped callback and
        // no StopEvent.
        if (fragment != null) {
            fragment.close();
            if (isAllowedToSaveCollapseState) {
                // Writes the current collapse state back through saveCollapseState; a false flag
                // at creation skips this.
                ResourceUtils.saveCollapseState(ResourceUtils.getCollapseState());
            }
            Statistics.sendRequest("GSP");
            JackpotLogger.log(JackpotEvent.EXPOSURE.EMPTY_SCENE_SDK_END);
            SdkCallbacks.onSdkStopped();
            AdapterObservers.post(new ResourceUtils.StopEvent());
        }
    }
}
