/*
 * Runnable that forwards a failed product-list request's response code and debug message to the
 * game's failure callback.
 */
package com.bririlia.boe.sdk.gplay;

import com.bririlia.boe.GameJNIHelper;

class ProductListFailedTask implements Runnable
{
	final int responseCode;
	final String message;

	ProductListFailedTask(BillingManager owner, int responseCode, String message)
	{
		this.responseCode = responseCode;
		this.message = message;
	}

	@Override
	public void run()
	{
		GameJNIHelper.onGplayProductListRequestFailed(responseCode, message);
	}
}
