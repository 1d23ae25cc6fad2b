/*
 * Runnable that GameJNIHelper posts to the UI thread to initialize AdMobManager with the
 * child-directed flag.
 */
package com.bririlia.boe;

import com.bririlia.boe.onestore.AdMobManager;

final class AdMobInitTask implements Runnable {
	final boolean childDirected;

	AdMobInitTask(boolean childDirected) {
		this.childDirected = childDirected;
	}

	@Override
	public void run() {
		AdMobManager.getInstance().init(childDirected);
	}
}
