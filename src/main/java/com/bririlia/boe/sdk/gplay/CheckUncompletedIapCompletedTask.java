/*
 * Runnable that tells the game, through GameJNIHelper, that the uncompleted-purchase check
 * finished.
 */
package com.bririlia.boe.sdk.gplay;

import com.bririlia.boe.GameJNIHelper;

class CheckUncompletedIapCompletedTask implements Runnable
{
	CheckUncompletedIapCompletedTask(BillingManager owner)
	{

	}

	@Override
	public void run()
	{
		GameJNIHelper.onGplayCheckUncompletedIAPCompleted();
	}
}
