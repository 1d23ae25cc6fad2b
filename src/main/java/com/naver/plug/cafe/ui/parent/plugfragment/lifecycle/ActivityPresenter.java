/*
 * Maps host lifecycle callbacks onto the SDK's shared state in ResourceUtils, holding the activity
 * only weakly so the presenter does not keep it alive. start initializes ResourceUtils with the
 * activity when none is set yet, resume may dismiss the collapsed main screen, and stop stops the
 * SDK while it is showing. Activity and permission results are reposted as events through
 * AdapterObservers, so any subscriber can react to them.
 */
package com.naver.plug.cafe.ui.parent.plugfragment.lifecycle;

import android.app.Activity;
import android.content.Intent;

import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.ui.parent.plugfragment.activityresult.ActivityResultEvents;
import com.naver.plug.cafe.ui.sdkoverlay.MainFragmentController;
import com.naver.plug.cafe.util.event.AdapterObservers;
import com.naver.plug.ui.dialog.WidgetFloatingLayout;

import java.lang.ref.WeakReference;

public class ActivityPresenter implements PluginLifecycle {

    /**
     * Weak so a destroyed activity can be collected; callers of get must handle null.
     */
    private WeakReference<Activity> activityRef;

    public ActivityPresenter(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void start() {
        if (ResourceUtils.getActivity() == null) {
            ResourceUtils.init(activityRef.get());
        }
    }

    @Override
    public void resume() {
        if (ResourceUtils.getActivity() == null) {
            return;
        }

        // All three must hold: the floating widget is visible, the SDK is showing, and the main
        // fragment is collapsed.
        if (!WidgetFloatingLayout.isWidgetVisible() || !ResourceUtils.isShowing()
                || !MainFragmentController.isCollapsed()) {
            return;
        }

        MainFragmentController.dismissMainAndSave(false);
    }

    @Override
    public void pause() {
        if (ResourceUtils.getActivity() == null) {
            return;
        }
    }

    @Override
    public void stop() {
        // The activity may already have been collected by the time stop runs.
        if (activityRef == null || activityRef.get() == null) {
            return;
        }

        if (ResourceUtils.getActivity() == null) {
            return;
        }

        if (ResourceUtils.isShowing()) {
            ResourceUtils.stop(activityRef.get(), false);
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        AdapterObservers.post(new ActivityResultEvents.ActivityResultEvent(requestCode, resultCode, data));
    }

    @Override
    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        AdapterObservers.post(new ActivityResultEvents.PermissionResultEvent(requestCode, permissions, grantResults));
    }

    @Override
    public void lowMemory() {

    }

    @Override
    public void trimMemory(int level) {

    }
}
