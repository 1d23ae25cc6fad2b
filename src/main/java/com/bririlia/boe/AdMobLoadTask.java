/*
 * UI-thread Runnable from GameJNIHelper that asks AdMobManager to load the ad for unitId.
 */
package com.bririlia.boe;

import com.bririlia.boe.onestore.AdMobManager;

final class AdMobLoadTask implements Runnable {
	final String unitId;

	AdMobLoadTask(String unitId) {
		this.unitId = unitId;
	}

	@Override
	public void run() {
		AdMobManager.getInstance().loadAd(unitId);
	}
}
