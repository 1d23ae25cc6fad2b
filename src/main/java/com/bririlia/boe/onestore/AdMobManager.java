/*
 * Keeps one rewarded ad per unit id and reports its state to native code. init must build the
 * shared AdRequest before any load. processAdRequest creates an AdCallback the first time a unit
 * is seen and loads a new RewardedAd into it. The callback's playable flag is what isAdPlayable
 * and playAd check. Every change of that flag, and every play, close or failure, is posted to the
 * GL thread. The lifecycle hook methods are empty.
 */
package com.bririlia.boe.onestore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bririlia.boe.GameActivity;
import com.bririlia.boe.GameJNIHelper;
import com.bririlia.boe.LifecycleHook;
import com.bririlia.boe.util.GameLogger;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * AdMob rewarded ads, one per unit id. Results go to native code on the GL thread. A shown ad is
 * loaded again after it closes.
 */
public class AdMobManager implements LifecycleHook {
    private static AdMobManager instance = null;

    /**
     * Stays -1 until setHookId assigns one; this class only stores and returns it.
     */
    private short hookId = -1;

    // Set by init; a load before it is refused.
    private AdRequest adRequest = null;

    // isAdPlayable reads this from the native thread, the UI thread writes it.
    private final Map<String, AdCallback> ads = new ConcurrentHashMap<String, AdCallback>();

    /**
     * The instance is created lazily under the class lock, so concurrent first calls share one
     * instance.
     */
    public static synchronized AdMobManager getInstance() {
        if (instance == null) {
            instance = new AdMobManager();
        }
        return instance;
    }

    public void init(boolean childDirected) {
        // The same AdRequest object is reused for every later load, so the childDirected tag
        // applies to all of them.
        adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(childDirected).build();
    }

    public void loadAd(String unitId) {
        processAdRequest(unitId);
    }

    /**
     * Starts a load for the unit, unless its ad is already loaded.
     */
    void processAdRequest(String unitId) {
        if (adRequest == null) {
            GameLogger.error("AdMob loadAd [" + unitId + "] before init");
            return;
        }

        // A new unit gets a callback and is registered. A known unit is reloaded only when its ad
        // is not playable (never loaded, failed, or already shown). The reload reuses the existing
        // callback, so its flags stay with the unit.
        AdCallback callback = ads.get(unitId);
        if (callback == null) {
            callback = new AdCallback(unitId);
            ads.put(unitId, callback);
        } else if (callback.playable) {
            return;
        }

        // Each load replaces the callback's previous RewardedAd, so show always uses the latest
        // one.
        callback.ad = new RewardedAd(GameActivity.getInstance(), unitId);
        callback.ad.loadAd(adRequest, callback);
    }

    public boolean isAdPlayable(String unitId) {
        AdCallback callback = ads.get(unitId);
        // Returns false for an unknown unit, and while a load is pending, has failed, or its ad
        // has been shown.
        return callback != null && callback.playable;
    }

    public void playAd(final String unitId) {
        AdCallback callback = ads.get(unitId);
        if (callback == null || !callback.playable) {
            // A unit with no loaded ad gets an immediate failure, delivered on the GL thread like
            // every other result.
            GameActivity.getInstance().runOnGLThread(() -> GameJNIHelper.onAdMobAdPlayFailed(unitId));
            return;
        }

        // Playable is cleared before show, so a second playAd during the show fails at once.
        // Because the value changes, setPlayable also tells native code the ad is no longer
        // playable.
        callback.setPlayable(false);
        // The flag is reset so that a reward from an earlier show is not reported for this one.
        callback.rewarded = false;
        callback.ad.show(GameActivity.getInstance(), callback);
    }

    /**
     * Listener of one unit's ad; close reports whether the reward was earned.
     */
    class AdCallback implements RewardedAdCallback {
        final String unitId;
        RewardedAd ad;
        /**
         * Volatile because isAdPlayable reads it from the native thread while the ad callbacks
         * write it.
         */
        volatile boolean playable = false;
        boolean rewarded = false;

        AdCallback(String unitId) {
            this.unitId = unitId;
        }

        void setPlayable(boolean value) {
            // Only a real change posts an AdPlayableTask. For example, a load that fails after the
            // ad was shown is false to false, so nothing is sent.
            if (playable != value) {
                playable = value;
                GameActivity.getInstance().runOnGLThread(new AdPlayableTask(this, unitId, value));
            }
        }

        @Override
        public void onRewardedAdLoaded() {
            setPlayable(true);
        }

        @Override
        public void onRewardedAdFailedToLoad(int errorCode) {
            GameLogger.error("AdMob load [" + unitId + "] failed " + errorCode);
            setPlayable(false);
        }

        @Override
        public void onRewardedAdOpened() {
            GameActivity.getInstance().runOnGLThread(() -> GameJNIHelper.onAdMobAdPlay(unitId));
        }

        @Override
        public void onUserEarnedReward() {
            rewarded = true;
        }

        @Override
        public void onRewardedAdClosed() {
            // Copied to a final local so the lambda carries the value the flag had at close time.
            final boolean completed = rewarded;
            GameActivity.getInstance().runOnGLThread(() -> GameJNIHelper.onAdMobAdClose(unitId, completed));
            // Runs a StringCallTask with this manager and the unit id on the UI thread, separate
            // from the close report.
            GameActivity.getInstance().runOnUiThread(new StringCallTask(AdMobManager.this, unitId));
        }

        @Override
        public void onRewardedAdFailedToShow(int errorCode) {
            GameLogger.error("AdMob show [" + unitId + "] failed " + errorCode);
            // playAd has already cleared playable, so only the failure is reported; no reload is
            // started from this callback.
            GameActivity.getInstance().runOnGLThread(() -> GameJNIHelper.onAdMobAdPlayFailed(unitId));
        }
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
