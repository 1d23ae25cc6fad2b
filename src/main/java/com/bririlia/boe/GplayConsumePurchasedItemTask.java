package com.bririlia.boe;

import com.bririlia.boe.sdk.gplay.BillingManager;

/**
 * Asks the Play billing manager to consume the purchase with this token.
 */
final class GplayConsumePurchasedItemTask implements Runnable {

	GplayConsumePurchasedItemTask(String productId) {
		this.productId = productId;
	}
	
	@Override
	public void run() {
		BillingManager.getInstance().queryProductDetails(productId);
	}
	
	final String productId;
}
