/*
 * Runnable that holds a billing response code and message and hands both to the game's
 * uncompleted-purchase failure callback when it runs.
 */
package com.bririlia.boe.sdk.gplay;

import com.bririlia.boe.GameJNIHelper;

class CheckUncompletedIapFailedTask implements Runnable
{
	final int responseCode;
	final String message;

	CheckUncompletedIapFailedTask(BillingManager owner, int responseCode, String message)
	{
		this.responseCode = responseCode;
		this.message = message;
	}

	@Override
	public void run()
	{
		GameJNIHelper.onGplayCheckUncompletedIAPFailed(responseCode, message);
	}
}
