package com.naver.glink.android.sdk;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.naver.plug.cafe.configure.ViewResizer;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.cafe.ui.parent.plugfragment.lifecycle.PluginLifecycleFragment;
import com.naver.plug.cafe.util.Preferences;
import com.naver.plug.cafe.util.event.AdapterObservers;
import com.naver.plug.ui.dialog.WidgetFloatingLayout;

/**
 * The SDK's shared state: host activity, community settings (Config), mode flags, theme, screen
 * and the main-thread handler.
 */
public class ResourceUtils {
    /** The SDK's own host: home banners, community info and the game's notice pop-ups. */
    public static final String SDK_HOST = "http://glink.example";
    /**
     * Posts always run later on the main thread, even when made from it.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Used to find an existing lifecycle fragment, so each activity gets only one.
     */
    private static final String LIFECYCLE_TAG = "plug.sdk.lifecycle";

    private static Activity activity;
    private static Context context;
    /**
     * A default Config, so the getters work before the game calls setConfig.
     */
    private static Config config = new Config();
    private static Theme theme;
    private static ViewResizer resizer;

    /** Posted on the bus when the SDK screen stops. */
    public static class StopEvent {
    }

    public enum Phase {
        REAL, BETA, DEV
    }

    /**
     * Community settings given by the game at init. A cafe id above 0 means a Korean cafe; a lounge
     * id means lounges. In cafe mode the lounge number is -1.
     */
    public static class Config {
        public String version = "1.0";
        public Phase phase = Phase.REAL;
        public boolean cafeMode = true;
        public int cafeId;
        /**
         * Read through getLoungeNo, which ignores this value in cafe mode.
         */
        public int loungeNo = -1;
        public String loungeId;
        public boolean copyrightMode;
        public boolean samsung;
        public boolean noneTabEnabled;
        public boolean transparencyEnabled = true;
        public boolean translationEnabled = true;
        public boolean offsetApiMode;
        public boolean menuListEnabled = true;
        public boolean readCountHidden;
        public boolean restoreScroll = true;
        public boolean largeScreen;
        public int primaryColor = 0xFF03C75A;

        public boolean hasLounges() {
            // Depends only on loungeId, not on cafeMode.
            return loungeId != null;
        }

        public boolean hasKoreanCafe() {
            // The default cafeId of 0, or a negative one, means no Korean cafe.
            return cafeId > 0;
        }

        public int getLoungeNo() {
            return cafeMode ? -1 : loungeNo;
        }

        public String getLoungeId() {
            return loungeId;
        }
    }

    /** One colour theme for every themed view. */
    public static class Theme {
        public final int primaryColor;

        Theme(int primaryColor) {
            this.primaryColor = primaryColor;
        }

        public void applyTint(View view) {
            // SRC_IN keeps the drawable's shape and alpha but replaces its colour. Other views get
            // a background tint, and null is ignored.
            if (view instanceof ImageView) {
                ((ImageView) view).setColorFilter(primaryColor, PorterDuff.Mode.SRC_IN);
            } else if (view != null) {
                // setBackgroundTintList needs API 21 or later.
                view.setBackgroundTintList(ColorStateList.valueOf(primaryColor));
            }
        }

        /** Primary text colour; bold when emphasized. */
        public void applyTextColor(TextView view, boolean emphasized) {
            // view must not be null.
            view.setTextColor(primaryColor);
            view.setTypeface(null, emphasized ? Typeface.BOLD : Typeface.NORMAL);
        }

        /**
         * A filled view gets the primary background; otherwise a text view shows the primary
         * colour only while selected or checked.
         */
        public void applyStyle(View view, boolean filled) {
            if (filled) {
                view.setBackgroundColor(primaryColor);
            } else if (view instanceof TextView) {
                // The first matching row wins, so selected or checked shows the primary colour.
                // The empty last row is the default grey.
                int[][] states = {{android.R.attr.state_selected}, {android.R.attr.state_checked}, {}};
                ((TextView) view).setTextColor(new ColorStateList(states,
                        new int[]{primaryColor, primaryColor, 0xFF666666}));
            }
        }

        public void applyTo(SeekBar seekBar) {
            // Progress and thumb tint lists need API 21 or later.
            seekBar.setProgressTintList(ColorStateList.valueOf(primaryColor));
            seekBar.setThumbTintList(ColorStateList.valueOf(primaryColor));
        }
    }

    public static class DisplayInfo {
        private final Point screenSize;

        DisplayInfo(Point screenSize) {
            this.screenSize = screenSize;
        }

        public Point getScreenSize() {
            return screenSize;
        }

        public int getWidth() {
            // Without a size the width is 0.
            return screenSize != null ? screenSize.x : 0;
        }
    }

    public static void setConfig(Config newConfig) {
        // newConfig must not be null; every getter reads it.
        config = newConfig;
        // Cleared so the next getTheme uses the new primaryColor.
        theme = null;
    }

    public static Config getConfig() {
        return config;
    }

    /**
     * Binds the SDK to the host activity and adds the headless lifecycle fragment to it once.
     */
    public static void init(Activity host) {
        // Only a different host clears the SDK views; binding the same activity again keeps them.
        if (activity != null && activity != host) {
            // views of the former activity went with it
            PlugFragmentManager.getInstance().clear();
        }
        activity = host;
        // The application context stays as a fallback for getContext when no activity is set.
        context = host.getApplicationContext();
        // Dropped so the next sizes() measures with the new host.
        resizer = null;
        FragmentManager fm = host.getFragmentManager();
        if (fm.findFragmentByTag(LIFECYCLE_TAG) == null) {
            // commitAllowingStateLoss lets this run after the host saved its state without
            // throwing; the fragment is added later, on the main thread.
            fm.beginTransaction().add(PluginLifecycleFragment.newInstance(), LIFECYCLE_TAG).commitAllowingStateLoss();
        }
    }

    public static Activity getActivity() {
        return activity;
    }

    /** The host activity while there is one, so views get its theme; else the application. */
    public static Context getContext() {
        // Before the first init, both are null and this returns null.
        return activity != null ? activity : context;
    }

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static boolean isShowing() {
        // True only while the main SDK fragment is present.
        return PlugFragmentManager.getInstance().findByTag("plug.sdk.main") != null;
    }

    /**
     * Closes every SDK view. With keepWidget the floating widget stays to reopen it; otherwise it
     * goes too.
     */
    public static void stop(Context context, boolean keepWidget) {
        // Read before clear, which removes the main fragment and would make isShowing false.
        boolean wasShowing = isShowing();
        PlugFragmentManager.getInstance().clear();
        if (!keepWidget) {
            WidgetFloatingLayout.hide();
        }
        // Stop callbacks and the event fire only if the main screen was open, so stopping an idle
        // SDK notifies no one.
        if (wasShowing) {
            SdkCallbacks.onSdkStopped();
            AdapterObservers.post(new StopEvent());
        }
    }

    /** True when the overlay may collapse into the floating widget. */
    public static boolean getCollapseState() {
        return Preferences.isCollapseEnabled(getContext());
    }

    /** A collapsed SDK shows the floating widget. */
    public static void saveCollapseState(boolean collapsed) {
        // Saving false does nothing, and so does a save with no bound activity.
        if (collapsed && activity != null) {
            WidgetFloatingLayout.show(activity);
        }
    }

    public static boolean isCafeMode() {
        return config.cafeMode;
    }

    /** The global (lounge) service, the other mode than the cafe. */
    public static boolean isGlobalService() {
        // Always the opposite of isCafeMode.
        return !config.cafeMode;
    }

    /** The Korean cafe is the channel shown now. */
    public static boolean isKoreanCafe() {
        // Needs both cafe mode and a cafeId above 0; a cafe id in lounge mode gives false.
        return config.cafeMode && config.hasKoreanCafe();
    }

    public static boolean isCopyrightMode() {
        return config.copyrightMode;
    }

    public static boolean isReleasePhase() {
        return config.phase == Phase.REAL;
    }

    public static boolean isSamsung() {
        return config.samsung;
    }

    public static boolean isNoneTabEnabled() {
        return config.noneTabEnabled;
    }

    public static boolean isTransparencyEnabled() {
        return config.transparencyEnabled;
    }

    /** See-through needs the game activity to pass touches on to. */
    public static boolean isTransparencyBlocked(Context context) {
        // The application context is blocked; any Activity passes.
        return !(context instanceof Activity);
    }

    public static boolean isTranslationEnabled() {
        return config.translationEnabled;
    }

    public static boolean isOffsetApiMode() {
        return config.offsetApiMode;
    }

    public static boolean isDefaultApiMode() {
        return !config.offsetApiMode;
    }

    public static boolean isMenuListEnabled() {
        return config.menuListEnabled;
    }

    /** Lists keep their scroll position when reloaded. */
    public static boolean shouldRestoreScroll() {
        return config.restoreScroll;
    }

    public static boolean isReadCountHidden() {
        return config.readCountHidden;
    }

    /** Activity results go through the headless fragment unless no activity is bound. */
    public static boolean useRequestActivity(Context context) {
        // A context that is not an Activity also gives true, even when an activity is bound.
        return !(context instanceof Activity) || activity == null;
    }

    public static int getCafeId() {
        return config.cafeId;
    }

    public static Theme getTheme() {
        // Built on first use and reused until setConfig clears it.
        if (theme == null) {
            theme = new Theme(config.primaryColor);
        }
        return theme;
    }

    public static String getString(int resId, Object... args) {
        // Needs init to have run; before it the context is null.
        return getContext().getString(resId, args);
    }

    public static boolean isLandscape() {
        return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Large screens (tablets) get the wide layouts. */
    public static boolean isLargeScreen() {
        // config.largeScreen forces wide layouts. Otherwise a smallest width of 411dp counts as
        // small, and 800dp as large.
        return config.largeScreen || getContext().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static DisplayInfo getDisplayInfo() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // widthPixels and heightPixels follow the current orientation, so they swap on rotation.
        return new DisplayInfo(new Point(dm.widthPixels, dm.heightPixels));
    }

    /** Sizes in design units scaled to this screen. */
    public static ViewResizer sizes() {
        // Cached until the next init drops it.
        if (resizer == null) {
            resizer = new ViewResizer(getContext());
        }
        return resizer;
    }
}
