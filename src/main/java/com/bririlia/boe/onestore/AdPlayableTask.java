/*
 * Captures a placement id and playable flag at construction and passes both unchanged to
 * GameJNIHelper.onAdMobAdPlayableChanged when run, so the notification can be queued as a
 * Runnable.
 */
package com.bririlia.boe.onestore;

import com.bririlia.boe.GameJNIHelper;

class AdPlayableTask implements Runnable {

    final String placementId;
    final boolean playable;

    AdPlayableTask(AdMobManager.AdCallback callback, String placementId, boolean playable) {

        this.placementId = placementId;
        this.playable = playable;
    }

    @Override
    public void run() {

        GameJNIHelper.onAdMobAdPlayableChanged(placementId, playable);
    }

}
