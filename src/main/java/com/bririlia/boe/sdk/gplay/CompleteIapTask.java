/*
 * Holds one purchase's id, product id, order id and purchase token, and forwards them unchanged to
 * onGplayTryCompleteIAP when run. The owner argument is not kept.
 */
package com.bririlia.boe.sdk.gplay;

import com.bririlia.boe.GameJNIHelper;

/**
 * Hands one paid, not yet completed purchase to GameJNIHelper.
 */
class CompleteIapTask implements Runnable
{
	final long iapId;
	final String productId;
	final String orderId;
	final String purchaseToken;

	CompleteIapTask(BillingManager owner, long iapId, String productId, String orderId, String purchaseToken)
	{
		this.iapId = iapId;
		this.productId = productId;
		this.orderId = orderId;
		this.purchaseToken = purchaseToken;
	}

	@Override
	public void run()
	{
		// The call happens on whatever thread executes this Runnable.
		GameJNIHelper.onGplayTryCompleteIAP(iapId, productId, orderId, purchaseToken);
	}
}
