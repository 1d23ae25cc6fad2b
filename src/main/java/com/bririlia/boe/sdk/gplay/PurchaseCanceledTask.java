/*
 * Runnable that tells the game the purchase with the given order id was canceled.
 */
package com.bririlia.boe.sdk.gplay;

import com.bririlia.boe.GameJNIHelper;

class PurchaseCanceledTask implements Runnable
{
	final long orderId;

	PurchaseCanceledTask(BillingManager owner, long orderId)
	{
		this.orderId = orderId;
	}

	@Override
	public void run()
	{
		GameJNIHelper.onGplayPurchaseCanceled(orderId);
	}
}
