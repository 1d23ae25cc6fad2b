/*
 * Runnable that tells the game a pending purchase for the given product id was completed.
 */
package com.bririlia.boe.sdk.gplay;

import com.bririlia.boe.GameJNIHelper;

class TryCompleteIapCompletedTask implements Runnable
{
	final String productId;

	TryCompleteIapCompletedTask(BillingManager owner, String productId)
	{
		this.productId = productId;
	}

	@Override
	public void run()
	{
		GameJNIHelper.onGplayTryCompleteIAPCompleted(productId);
	}
}
