package com.bririlia.boe;

import com.bririlia.boe.sdk.gplay.BillingManager;

/**
 * Passes the product id to the Play billing manager's product details query.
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
