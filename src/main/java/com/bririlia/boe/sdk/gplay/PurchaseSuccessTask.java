/*
 * Runnable that reports a successful purchase to the game, passing the order id together with the
 * store product id and the purchase token.
 */
package com.bririlia.boe.sdk.gplay;

import com.bririlia.boe.GameJNIHelper;

class PurchaseSuccessTask implements Runnable
{
	final long orderId;
	final String productId;
	final String purchaseToken;

	PurchaseSuccessTask(BillingManager owner, long orderId, String productId, String purchaseToken)
	{
		this.orderId = orderId;
		this.productId = productId;
		this.purchaseToken = purchaseToken;
	}

	@Override
	public void run()
	{
		GameJNIHelper.onGplayPurchaseOK(orderId, productId, purchaseToken);
	}
}
