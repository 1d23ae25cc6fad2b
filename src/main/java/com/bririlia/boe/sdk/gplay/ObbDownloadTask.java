/*
 * Re-checks the file on a worker thread after a download ends or is not needed. A match posts
 * ObbCompleteTask to the UI thread, and a mismatch sets state 5.
 */
package com.bririlia.boe.sdk.gplay;

import com.bririlia.boe.util.GameLogger;

class ObbDownloadTask implements Runnable {
	final ObbManager owner;

	ObbDownloadTask(ObbManager owner) {
		this.owner = owner;
	}

	public void run() {
		if (owner.isObbValid()) {
			GameLogger.info("Obb download complete and validated!");
			owner.gameActivity.runOnUiThread(new ObbCompleteTask(this));

		} else {
			GameLogger.error("Obb download complete but invalid");
			owner.state = 5;
		}
	}
}
