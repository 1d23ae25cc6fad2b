/*
 * Holds one product's store id, formatted price tag, numeric price, country code and currency
 * code. When run, it passes all five values unchanged to the game's product-info callback, on
 * whichever thread it was posted to.
 */
package com.bririlia.boe.sdk.gplay;

import com.bririlia.boe.GameJNIHelper;

class ProductInfoRefreshTask implements Runnable
{
	final String productId;
	final String priceTag;
	final double price;
	final String countryCode;
	final String currencyCode;

	ProductInfoRefreshTask(BillingManager owner, String productId, String priceTag, double price, String countryCode, String currencyCode)
	{
		this.productId = productId;
		this.priceTag = priceTag;
		this.price = price;
		this.countryCode = countryCode;
		this.currencyCode = currencyCode;
	}

	@Override
	public void run()
	{
		GameJNIHelper.onGplayProductInfoRefresh(productId, priceTag, price, countryCode, currencyCode);
	}
}
