package com.bririlia.boe;

import android.content.Intent;
import android.net.Uri;

import com.bririlia.boe.util.GameLogger;

/**
 * Opens the URL in the browser; a failure, such as no app for the link, is only logged.
 */
final class OpenUrlTask implements Runnable {
	/**
	 * Stored as given; a null or malformed link fails only when run, inside the catch below.
	 */
	final String url;

	OpenUrlTask(String url) {
		this.url = url;
	}

	@Override
	public void run() {
		try {
			// When no app handles the link, ActivityNotFoundException lands in the catch below, so
			// the posting thread never sees it.
			GameActivity.getInstance().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			GameLogger.logException(e);
		}
	}
}
