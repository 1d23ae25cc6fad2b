/*
 * Runnable posted by onestoreConsumePurchasedItem that asks the onestore BillingManager to consume
 * the purchase for productId on the UI thread.
 */
package com.bririlia.boe;

import com.bririlia.boe.onestore.BillingManager;

final class OnestoreConsumePurchasedItemTask implements Runnable {

	OnestoreConsumePurchasedItemTask(String productId) {
		this.productId = productId;
	}
	
	@Override
	public void run() {
		BillingManager.getInstance().consumePurchase(productId);
	}
	
	final String productId;
}
