/*
 * Runnable posted by onestoreTryCompleteIAP that hands the order id to the onestore
 * BillingManager's tryCompleteIap, where Gplay passes a purchase token.
 */
package com.bririlia.boe;

import com.bririlia.boe.onestore.BillingManager;

final class OnestoreTryCompleteIAPTask implements Runnable {

	OnestoreTryCompleteIAPTask(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public void run() {
		BillingManager.getInstance().tryCompleteIap(orderId);
	}

	final String orderId;
}
