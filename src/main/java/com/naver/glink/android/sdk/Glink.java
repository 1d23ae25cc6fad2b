/*
 * Entry point the game uses for the community overlay. init stores the config (which clears the
 * cached theme), binds the activity and registers the channel listener. Each start variant rebinds
 * if a different activity is passed, hides the floating widget and opens the main view at an
 * optional StartTo target. stop closes all views and also hides the widget.
 */
package com.naver.glink.android.sdk;

import android.app.Activity;

import com.naver.plug.cafe.ui.sdkoverlay.ChannelSelectListener;
import com.naver.plug.cafe.ui.sdkoverlay.MainFragmentController;
import com.naver.plug.ui.dialog.WidgetFloatingLayout;

/**
 * The game's entry to the community overlay.
 */
public class Glink {
    public static void init(Activity activity, ResourceUtils.Config config) {
        ResourceUtils.setConfig(config);
        ResourceUtils.init(activity);
        ChannelSelectListener.register();
    }

    /** Opens the overlay at its first tab, also from the floating widget. */
    public static void start(Activity activity) {
        // A null target is what opens the overlay at its first tab.
        start(activity, null);
    }

    public static void startArticle(Activity activity, int articleId) {
        start(activity, StartTo.article(articleId));
    }

    public static void startMenu(Activity activity, int menuId) {
        start(activity, StartTo.menu(menuId));
    }

    private static void start(Activity activity, StartTo startTo) {
        // A different activity is bound again before opening, so the overlay's views attach to the
        // current one.
        if (ResourceUtils.getActivity() != activity) {
            ResourceUtils.init(activity);
        }
        // The floating widget is hidden before the overlay opens.
        WidgetFloatingLayout.hide();
        MainFragmentController.open(activity, startTo);
    }

    public static void stop(Activity activity) {
        // keepWidget is false, so ResourceUtils.stop also hides the floating widget.
        ResourceUtils.stop(activity, false);
    }
}
