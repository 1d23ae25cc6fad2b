/*
 * Runs on a new thread from onCreate: a valid file sets state 4; otherwise ObbRestartTask is
 * posted to the UI thread.
 */
package com.bririlia.boe.sdk.gplay;

import com.bririlia.boe.util.GameLogger;

class ObbValidateTask implements Runnable {
	final ObbManager owner;

	ObbValidateTask(ObbManager owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.isObbValid()) {
			GameLogger.info("Obb validated!");
			owner.state = 4;

		} else {
			owner.gameActivity.runOnUiThread(new ObbRestartTask(this));
		}
	}
}
