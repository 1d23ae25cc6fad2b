/*
 * Handles the result of the product-details query. On success it refills the owner's
 * productDetails with the returned non-null entries and reports each product through
 * postProductDetails. It then posts ProductListCompletedTask to the GL thread, even when the list
 * is empty. On failure it leaves productDetails as it was and reports the code and debug message
 * through postProductsListError.
 */
package com.bririlia.boe.sdk.gplay;

import java.util.List;

import com.android.billingclient.api.BillingClient;
import com.bririlia.boe.util.DebugFlags;
import com.bririlia.boe.util.GameLogger;

class SkuDetailsListener implements com.android.billingclient.api.SkuDetailsResponseListener
{
	final BillingManager owner;

	SkuDetailsListener(BillingManager owner)
	{
		this.owner = owner;
	}

	@Override
	public void onSkuDetailsResponse(com.android.billingclient.api.BillingResult billingResponseCode, List<com.android.billingclient.api.SkuDetails> skuDetailsList)
	{
		final int responseCode = billingResponseCode.getResponseCode();
		if (responseCode == BillingClient.BillingResponseCode.OK) {
			// Clearing first drops entries from earlier queries that this response no longer
			// returns.
			owner.productDetails.clear();
			GameLogger.info("Google Billing skuDetailsList size " + skuDetailsList.size());
			if (skuDetailsList.size() > 0) {
				for (com.android.billingclient.api.SkuDetails skuDetails : skuDetailsList) {
					if (skuDetails != null) {
						final String productId = skuDetails.getSku();
						// The store gives prices in micros, so 990000 micros becomes 0.99.
						final double price = skuDetails.getPriceAmountMicros() / 1000000d;
						// The country comes from the device locale, not from the store listing.
						final String countryCode = DebugFlags.getCountryCode();
						final String currencyCode = skuDetails.getPriceCurrencyCode();
						final String priceTag = skuDetails.getPrice();

						owner.productDetails.put(productId, skuDetails);

						GameLogger.info("[" + productId + "], priceTag[" + priceTag + "], priceNum[" + price + "], currencyCode[" + currencyCode + "]");

						owner.postProductDetails(productId, priceTag, price, countryCode, currencyCode);
					}
				}
			}
			// Posted once per successful response, after every product has been handed to
			// postProductDetails.
			owner.gameActivity.runOnGLThread(new ProductListCompletedTask(owner));
		}
		else
		{
			GameLogger.info("Google Billing getProductsList queryProductsAsync onSkuDetailsResponse error " + responseCode + ", " + billingResponseCode.getDebugMessage());
			owner.postProductsListError(responseCode, billingResponseCode.getDebugMessage());
		}
	}
};
