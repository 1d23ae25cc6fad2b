/*
 * Runnable posted by gplayTryCompleteIAP that hands the purchase token to the sdk.gplay
 * BillingManager's tryCompleteIap on the UI thread.
 */
package com.bririlia.boe;

import com.bririlia.boe.sdk.gplay.BillingManager;

final class GplayTryCompleteIAPTask implements Runnable {

	GplayTryCompleteIAPTask(String purchaseToken) {
		this.purchaseToken = purchaseToken;
	}

	@Override
	public void run() {
		BillingManager.getInstance().tryCompleteIap(purchaseToken);
	}
	
	final String purchaseToken;
}
