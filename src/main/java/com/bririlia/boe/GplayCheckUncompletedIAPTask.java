/*
 * Runnable posted by gplayCheckUncompletedIAP that calls checkUncompletedIapWhenReady on the
 * sdk.gplay BillingManager singleton.
 */
package com.bririlia.boe;

import com.bririlia.boe.sdk.gplay.BillingManager;

final class GplayCheckUncompletedIAPTask implements Runnable {
	@Override
	public void run() {
		BillingManager.getInstance().checkUncompletedIapWhenReady();
	}
}
