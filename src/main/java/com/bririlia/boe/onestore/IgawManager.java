package com.bririlia.boe.onestore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bririlia.boe.GameActivity;
import com.bririlia.boe.LifecycleHook;
import com.bririlia.boe.util.GameLogger;
import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;

/**
 * IGAWorks analytics: user id, adbrix events and the promotion pop-up. Sessions are tracked by
 * the SDK itself (GameApplication turns on autoSessionTracking), so the hook methods do nothing.
 */
public class IgawManager implements LifecycleHook {
    private static IgawManager instance = null;

    private short hookId = -1;

    public static synchronized IgawManager getInstance() {
        if (instance == null) {
            instance = new IgawManager();
        }
        return instance;
    }

    /**
     * cid is the game's user id; events sent before this go out without one.
     */
    public void initialize(String cid) {
        // Call once the game's user id is known; a later call replaces it.
        IgawCommon.setUserId(GameActivity.getInstance(), cid);
    }

    public void requestShowPopUp() {
        IgawAdbrix.showPopUp(GameActivity.getInstance());
    }

    /**
     * The timestamp is the native purchase id; it is only logged. The amount is a whole count
     * of items.
     */
    public void sendPurchase(long timestamp, String orderId, String productId, double price, double amount, String name) {
        // The timestamp goes only to the log; IGAWorks never receives it.
        GameLogger.info("IGAW purchase [" + timestamp + "] order[" + orderId + "]");
        // The cast truncates toward zero: an amount of 2.9 is sent as 2 and 0.5 as 0. NaN becomes
        // 0, and values beyond int range clamp to the int limits.
        IgawAdbrix.purchase(GameActivity.getInstance(), orderId, productId, name, price, (int) amount);
    }

    public void sendFirstTimeExperience(String name) {
        IgawAdbrix.firstTimeExperience(name);
    }

    public void sendRetention(String name) {
        IgawAdbrix.retention(name);
    }

    @Override
    public void setHookId(short hookId) {
        this.hookId = hookId;
    }

    @Override
    public short getHookId() {
        return hookId;
    }

    @Override public void onActivityResult(Activity activity, short requestCode, int resultCode, Intent data) {}
    @Override public void onBackPressed(Activity activity) {}
    @Override public void onCreate(Activity activity, Bundle savedInstanceState) {}
    @Override public void onDestroy(Activity activity) {}
    @Override public void onNewIntent(Activity activity, Intent intent) {}
    @Override public void onPause(Activity activity) {}
    @Override public void onRestart(Activity activity) {}
    @Override public void onResume(Activity activity) {}
    @Override public void onStart(Activity activity) {}
    @Override public void onStop(Activity activity) {}
}
