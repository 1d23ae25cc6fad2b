/*
 * Runs on the UI thread after a failed OBB check: it sets progress to 0 and state to 2, then calls
 * startDownloadServiceIfRequired. A non-zero result creates a downloader client with the manager
 * as callback and connects it to the activity. Zero re-validates through startDownload, and a
 * NameNotFoundException sets state 5.
 */
package com.bririlia.boe.sdk.gplay;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.bririlia.boe.util.GameLogger;

class ObbRestartTask implements Runnable {
	final ObbValidateTask owner;

	ObbRestartTask(ObbValidateTask owner) {
		this.owner = owner;
	}

	public void run() {
		owner.owner.progress = 0.0f;
		owner.owner.state = 2;

		try {
			Intent launchIntent = owner.owner.gameActivity.getIntent();

			// The pending intent reopens this activity class with the launch intent's action and
			// categories; getCategories gives null when there are none.
			Intent intentToLaunchThisActivityFromNotification = new Intent(owner.owner.gameActivity, owner.owner.gameActivity.getClass());
			intentToLaunchThisActivityFromNotification.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

			intentToLaunchThisActivityFromNotification.setAction(launchIntent.getAction());

			if (launchIntent.getCategories() != null) {
				for (String category : launchIntent.getCategories()) {
					intentToLaunchThisActivityFromNotification.addCategory(category);
				}
			}

			PendingIntent pendingIntent = PendingIntent.getActivity(owner.owner.gameActivity, 0, intentToLaunchThisActivityFromNotification, PendingIntent.FLAG_UPDATE_CURRENT);

			int startResult = ObbDownloaderService.startDownloadServiceIfRequired(owner.owner.gameActivity, pendingIntent, ObbDownloaderService.class);

			if (startResult != 0 ) {
				owner.owner.downloaderClient = c.e.b.c.a.a.d_2.a(owner.owner, ObbDownloaderService.class);
				owner.owner.downloaderClient.a(owner.owner.gameActivity);

			} else {
				owner.owner.startDownload();
			}

		} catch (PackageManager.NameNotFoundException e) {
			GameLogger.logException(e);
			owner.owner.state = 5;
		}
	}
}
