/*
 * Runnable that tells the game the product-list request finished; SkuDetailsListener posts it to
 * the GL thread.
 */
package com.bririlia.boe.sdk.gplay;

import com.bririlia.boe.GameJNIHelper;

class ProductListCompletedTask implements Runnable
{
	ProductListCompletedTask(BillingManager owner)
	{

	}

	@Override
	public void run()
	{
		GameJNIHelper.onGplayProductListRequestCompleted();
	}
}
