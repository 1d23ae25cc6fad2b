/*
 * Captures one product's id, price tag, numeric price, region and currency code when created, and
 * passes them unchanged to GameJNIHelper.onOnestoreProductInfoRefresh when run. The manager
 * argument is not stored.
 */
package com.bririlia.boe.onestore;

import com.bririlia.boe.GameJNIHelper;

/**
 * Passes one product's price to the native layer.
 */
class OneStoreProductInfoTask implements Runnable {

    final String productId;
    final String priceTag;
    final double price;
    final String region;
    final String currencyCode;

    OneStoreProductInfoTask(BillingManager billingManager, String productId, String priceTag, double price,
            String region, String currencyCode) {

        this.productId = productId;
        this.priceTag = priceTag;
        this.price = price;
        this.region = region;
        this.currencyCode = currencyCode;
    }

    @Override
    public void run() {

        // This runs on whatever thread executes the task, so the caller chooses where the native
        // call happens.
        GameJNIHelper.onOnestoreProductInfoRefresh(productId, priceTag, price, region,
                currencyCode);
    }
}
