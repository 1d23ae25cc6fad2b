/*
 * Runnable posted by onestorePurchase that carries timestamp, productId and devPayload to the
 * onestore BillingManager's purchase; it has the same shape as GplayPurchaseTask but calls the
 * onestore manager.
 */
package com.bririlia.boe;

import com.bririlia.boe.onestore.BillingManager;

final class OnestorePurchaseTask implements Runnable {

	OnestorePurchaseTask(long timestamp, String productId, String devPayload) {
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
