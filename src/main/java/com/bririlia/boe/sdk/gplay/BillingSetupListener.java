/*
 * Receives billing client connection events and copies their outcome into the owner's initialized
 * flag. The flag is true only after a successful setup, and false after a setup error or a
 * disconnect. Each of the three callbacks then runs the owner's pending tasks, so queued work is
 * released whether or not billing connected.
 */
package com.bririlia.boe.sdk.gplay;

import com.android.billingclient.api.BillingClient;
import com.bririlia.boe.util.GameLogger;

class BillingSetupListener implements com.android.billingclient.api.BillingClientStateListener
{
	final BillingManager owner;

	BillingSetupListener(BillingManager owner)
	{
		this.owner = owner;
	}

	@Override
	public void onBillingSetupFinished(com.android.billingclient.api.BillingResult billingResponseCode)
	{
		final int responseCode = billingResponseCode.getResponseCode();
		if (responseCode == BillingClient.BillingResponseCode.OK)
		{
			GameLogger.info("Google Billing connect onBillingSetupFinished OK");
			// The flag is set before runPendingTasks, so the queued tasks already see the new state.
			owner.initialized = true;

			owner.runPendingTasks();
		} else
		{
			// The response code and debug message are only logged; no reconnect is attempted here.
			GameLogger.info("Google Billing connect onBillingSetupFinished error " + responseCode + ", " + billingResponseCode.getDebugMessage());
			owner.initialized = false;

			owner.runPendingTasks();
		}
	}

	@Override
	public void onBillingServiceDisconnected()
	{
		GameLogger.info("Google Billing connect onBillingServiceDisconnected");
		owner.initialized = false;

		owner.runPendingTasks();
	}
}
