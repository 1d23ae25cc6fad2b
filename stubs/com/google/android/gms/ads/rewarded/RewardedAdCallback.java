/*
 * Stand-in for the AdMob rewarded-ad load and show callbacks (com.google.android.gms.ads.rewarded).
 */
package com.google.android.gms.ads.rewarded;

public interface RewardedAdCallback {
    void onRewardedAdLoaded();
    void onRewardedAdFailedToLoad(int errorCode);
    void onRewardedAdOpened();
    /**
     * The SDK passes a RewardItem here, but this reward carries none.
     */
    void onUserEarnedReward();
    void onRewardedAdClosed();
    void onRewardedAdFailedToShow(int errorCode);
}
