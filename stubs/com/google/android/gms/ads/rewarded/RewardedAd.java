/*
 * Stand-in for an AdMob rewarded ad of one unit (com.google.android.gms.ads.rewarded.RewardedAd):
 * no network. A load with a unit id fills at once; a shown ad plays to its end (opened, reward
 * earned, closed). Every answer is posted to the main looper, as the SDK answers later.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;

public class RewardedAd {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    public static final int ERROR_CODE_NOT_READY = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String unitId;
    private boolean loaded;

    public RewardedAd(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void loadAd(AdRequest request, RewardedAdCallback callback) {
        handler.post(() -> {
            if (TextUtils.isEmpty(unitId)) {
                callback.onRewardedAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
            } else {
                loaded = true;
                callback.onRewardedAdLoaded();
            }
        });
    }

    /** An ad plays once; it must be loaded again before the next show. */
    public void show(Activity activity, RewardedAdCallback callback) {
        handler.post(() -> {
            if (!loaded) {
                callback.onRewardedAdFailedToShow(ERROR_CODE_NOT_READY);
                return;
            }
            loaded = false;
            callback.onRewardedAdOpened();
            callback.onUserEarnedReward();
            callback.onRewardedAdClosed();
        });
    }
}
