/*
 * UI-thread Runnable from GameJNIHelper that asks AdMobManager to play the ad for unitId.
 */
package com.bririlia.boe;

import com.bririlia.boe.onestore.AdMobManager;

final class AdMobPlayTask implements Runnable {
	final String unitId;

	AdMobPlayTask(String unitId) {
		this.unitId = unitId;
	}

	@Override
	public void run() {
		AdMobManager.getInstance().playAd(unitId);
	}
}
