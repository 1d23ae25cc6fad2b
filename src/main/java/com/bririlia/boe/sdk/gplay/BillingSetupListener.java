package com.bririlia.boe.sdk.gplay;

import com.android.billingclient.api.BillingClient;
import com.bririlia.boe.util.GameLogger;

/**
 * Keeps owner.initialized in step with the billing connection. It is true only after a setup
 * result of OK, and false for any other code or after a disconnect.
 */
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
			GameLogger.logInfo("Google Billing connect onBillingSetupFinished OK");
			// The flag is set before onBillingConnectionChanged, so the owner already sees the new
			// state when it is notified.
			owner.initialized = true;

			owner.onBillingConnectionChanged();
		} else
		{
			GameLogger.log("Google Billing connect onBillingSetupFinished error " + responseCode + ", " + billingResponseCode.getDebugMessage());
			owner.initialized = false;

			owner.onBillingConnectionChanged();
		}
	}

	@Override
	public void onBillingServiceDisconnected()
	{
		GameLogger.logInfo("Google Billing connect onBillingServiceDisconnected");
		owner.initialized = false;

		owner.onBillingConnectionChanged();
	}
}
