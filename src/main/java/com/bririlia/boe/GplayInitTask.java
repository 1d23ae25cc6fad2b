/*
 * UI-thread Runnable, posted by initGplay, that initializes the sdk.gplay BillingManager
 * singleton.
 */
package com.bririlia.boe;

import com.bririlia.boe.sdk.gplay.BillingManager;

final class GplayInitTask implements Runnable {
	@Override
	public void run() {
		BillingManager.getInstance().init();
	}
}
