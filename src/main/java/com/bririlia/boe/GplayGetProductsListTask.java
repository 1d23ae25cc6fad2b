/*
 * Runnable posted to the UI thread by gplayGetProductsList; it passes the product list string
 * unchanged to the sdk.gplay BillingManager's queryProductsList.
 */
package com.bririlia.boe;

import com.bririlia.boe.sdk.gplay.BillingManager;

final class GplayGetProductsListTask implements Runnable {
	
	GplayGetProductsListTask(String productList) {
		this.productList = productList;
	}

	@Override
	public void run() {
		BillingManager.getInstance().queryProductsList(productList);
	}

	final String productList;
}
