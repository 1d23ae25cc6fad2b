/*
 * Runnable posted by onestoreGetProductsList that passes the product list string unchanged to the
 * onestore BillingManager's requestProducts.
 */
package com.bririlia.boe;

import com.bririlia.boe.onestore.BillingManager;

final class OnestoreGetProductsListTask implements Runnable {
	
	OnestoreGetProductsListTask(String productList) {
		this.productList = productList;
	}

	@Override
	public void run() {
		BillingManager.getInstance().requestProducts(productList);
	}

	final String productList;
}
