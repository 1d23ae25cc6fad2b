/*
 * Runs on the UI thread after a valid download and calls restartApp on the manager's game
 * activity.
 */
package com.bririlia.boe.sdk.gplay;

class ObbCompleteTask implements Runnable {
	final ObbDownloadTask owner;

	ObbCompleteTask(ObbDownloadTask owner) {
		this.owner = owner;
	}

	public void run() {
		owner.owner.gameActivity.restartApp();
	}
}
