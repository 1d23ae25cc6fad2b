/*
 * Runnable that reports a failed purchase to the game by its order id.
 */
package com.bririlia.boe.sdk.gplay;

import com.bririlia.boe.GameJNIHelper;

class PurchaseFailedTask implements Runnable
{
	final long orderId;

	PurchaseFailedTask(BillingManager owner, long orderId)
	{
		this.orderId = orderId;
	}

	@Override
	public void run()
	{
		GameJNIHelper.onGplayPurchaseFailed(orderId);
	}
}
