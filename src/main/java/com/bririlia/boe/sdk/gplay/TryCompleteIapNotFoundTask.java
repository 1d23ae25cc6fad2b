/*
 * Runnable that tells the game no pending purchase was found to complete for the given product id.
 */
package com.bririlia.boe.sdk.gplay;

import com.bririlia.boe.GameJNIHelper;

class TryCompleteIapNotFoundTask implements Runnable
{
	final String productId;

	TryCompleteIapNotFoundTask(BillingManager owner, String productId)
	{
		this.productId = productId;
	}

	@Override
	public void run()
	{
		GameJNIHelper.onGplayTryCompleteIAPNotFound(productId);
	}
}
