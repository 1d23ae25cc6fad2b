/*
 * Runnable posted by gplayPurchase that carries timestamp, productId and devPayload unchanged to
 * the sdk.gplay BillingManager's purchase call, which then runs on the UI thread.
 */
package com.bririlia.boe;

import com.bririlia.boe.sdk.gplay.BillingManager;

final class GplayPurchaseTask implements Runnable {

	GplayPurchaseTask(long timestamp, String productId, String devPayload) {
		this.timestamp = timestamp;
		this.productId = productId;
		this.devPayload = devPayload;
	}

	@Override
	public void run() {
		BillingManager.getInstance().purchase(timestamp, productId, devPayload);
	}
	
	final long timestamp;
	final String productId;
	final String devPayload;
}
