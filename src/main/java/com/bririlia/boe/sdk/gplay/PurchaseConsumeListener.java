/*
 * Consume callback that only logs whether the billing client accepted the consume request, adding
 * the response code and debug message on failure. Nothing is forwarded to the game, and no retry
 * is made from here.
 */
package com.bririlia.boe.sdk.gplay;

import com.android.billingclient.api.BillingClient;
import com.bririlia.boe.util.GameLogger;

class PurchaseConsumeListener implements com.android.billingclient.api.ConsumeResponseListener
{
	PurchaseConsumeListener(BillingManager owner)
	{

	}

	@Override
	public void onConsumeResponse(com.android.billingclient.api.BillingResult billingResponseCode, String purchasetoken)
	{
		final int responseCode = billingResponseCode.getResponseCode();
		if (responseCode == BillingClient.BillingResponseCode.OK)
		{
			GameLogger.info("Google Billing consumePurchasedItem consumeAsync onConsumeResponse OK!");
		} else
		{
			GameLogger.info("Google Billing consumePurchasedItem consumeAsync onConsumeResponse error " + responseCode + ", " + billingResponseCode.getDebugMessage());
		}
	}
}
