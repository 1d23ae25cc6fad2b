/*
 * Singleton hook that sets up and opens the community overlay. init builds the settings with
 * createConfig, hands them to Glink.init, marks the manager initialized and loads the game
 * pop-ups. startWidget runs init on first use and then opens the overlay. onDestroy stops Glink
 * only if init has run; all other hook methods are empty.
 */
package com.bririlia.boe.onestore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bririlia.boe.GameActivity;
import com.bririlia.boe.LifecycleHook;
import com.naver.glink.android.sdk.Glink;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.ui.popup.GamePopups;

/**
 * The game's community (Naver cafe / lounge) hook: holds the community settings and opens the
 * overlay through Glink. The system property boe.community.mode (cafe or lounge, default cafe)
 * picks the mode.
 */
public class NaverManager implements LifecycleHook {
    /**
     * These values are copied into every Config that createConfig builds.
     */
    static final int CAFE_ID = 1001;
    static final int LOUNGE_NO = 1;
    static final String LOUNGE_ID = "bang";

    private static NaverManager instance;

    private short hookId = -1;
    private boolean initialized;

    /**
     * The constructor is private, so getInstance is the only way to get an instance.
     */
    private NaverManager() {
    }

    public static synchronized NaverManager getInstance() {
        if (instance == null) {
            instance = new NaverManager();
        }
        return instance;
    }

    static ResourceUtils.Config createConfig() {
        ResourceUtils.Config config = new ResourceUtils.Config();
        // Worked values: if the property is unset, the default "cafe" gives cafeMode true.
        // "lounge" gives false. Any other value, including "LOUNGE", gives true, because equals is
        // case-sensitive.
        config.cafeMode = !"lounge".equals(System.getProperty("boe.community.mode", "cafe"));
        config.cafeId = CAFE_ID;
        config.loungeNo = LOUNGE_NO;
        config.loungeId = LOUNGE_ID;
        return config;
    }

    public void init() {
        Glink.init(GameActivity.getInstance(), createConfig());
        // startWidget and onDestroy both check this flag to decide whether init has run.
        initialized = true;
        GamePopups.load(GameActivity.getInstance());
    }

    public void startWidget() {
        // The first startWidget call without a prior init runs init itself; later calls skip it.
        if (!initialized) {
            init();
        }
        Glink.start(GameActivity.getInstance());
    }

    @Override
    public void onActivityResult(Activity activity, short requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed(Activity activity) {
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy(Activity activity) {
        // If init never ran, Glink is not stopped.
        if (initialized) {
            Glink.stop(activity);
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public short getHookId() {
        // Stays -1 until setHookId assigns one.
        return hookId;
    }

    @Override
    public void setHookId(short hookId) {
        this.hookId = hookId;
    }
}
