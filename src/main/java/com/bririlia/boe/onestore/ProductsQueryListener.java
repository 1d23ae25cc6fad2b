/*
 * Turns the product details result of BillingManager.queryProducts into tasks on the GL thread.
 * Each error callback posts one ProductListFailedTask, with -1 and a fixed message or with the
 * error's own a() and b(). On success each non-null entry becomes a OneStoreProductInfoTask. One
 * OneStoreProductListTask follows on every success, even for a null or empty list.
 */
package com.bririlia.boe.onestore;

import com.bririlia.boe.util.DebugFlags;
import com.bririlia.boe.util.GameLogger;

import java.util.List;

class ProductsQueryListener implements c.g.b.a.v.h {

    final BillingManager owner;

    ProductsQueryListener(BillingManager billingManager) {
        owner = billingManager;
    }

    @Override
    public void a() {

        // Need to update ONE store managing application before querying product details
        GameLogger.error("ONE store getProductsList queryProductsAsync onErrorNeedUpdateException");

        owner.activity.runOnGLThread(new ProductListFailedTask(owner, -1,
                "ONE store queryProductsAsync onErrorNeedUpdateException"));
    }

    @Override
    public void b() {

        GameLogger.error("ONE store getProductsList queryProductsAsync onErrorSecurityException");

        owner.activity.runOnGLThread(new ProductListFailedTask(owner, -1,
                "ONE store queryProductsAsync onErrorSecurityException"));
    }

    @Override
    public void c() {

        GameLogger.error("ONE store getProductsList queryProductsAsync onErroRermoteException");

        owner.activity.runOnGLThread(new ProductListFailedTask(owner, -1,
                "ONE store queryProductsAsync onErroRermoteException"));
    }

    @Override
    public void a(c.g.b.a.g errorInfo) {

        GameLogger.error("ONE store getProductsList queryProductsAsync onError, "
                + errorInfo.toString());

        // Unlike the other three error callbacks, the code and message come from the error object
        // itself.
        owner.activity.runOnGLThread(new ProductListFailedTask(owner, errorInfo.a(),
                errorInfo.b()));
    }

    @Override
    public void a(List<c.g.b.a.i> products) {

        GameLogger.info("ONE store getProductsList queryProductsAsync onSuccess!");

        if (null != products && products.size() > 0) {

            for (c.g.b.a.i productDetails : products) {

                if (null == productDetails) continue;

                final String productId = productDetails.b();
                // Double.valueOf parses the price string, e.g. "1100" gives 1100.0.
                final double priceNum = Double.valueOf(productDetails.a());
                // region comes from DebugFlags.getCountryCode, not from the product, so every
                // entry in one result carries the same value.
                final String region = DebugFlags.getCountryCode();
                // The tag is the double's string form plus a fixed currency, e.g. 1100.0 gives
                // "1100.0 KRW"; the currency is always KRW.
                final String priceTag = priceNum + " KRW";

                GameLogger.info("[" + productId + "], priceTag[" + priceTag
                        + "], priceNum[" + priceNum + "], currencyCode[KRW]");

                owner.activity.runOnGLThread(new OneStoreProductInfoTask(owner, productId,
                        priceTag, priceNum, region, "KRW"));
            }
        }

        // Posted after all info tasks on every success path, so it marks the end of the list.
        owner.activity.runOnGLThread(new OneStoreProductListTask(owner));
    }
}
