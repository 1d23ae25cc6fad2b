package com.bririlia.boe.onestore;

import com.bririlia.boe.GameJNIHelper;

/**
 * Tells the native layer that the product list request has finished.
 */
class OneStoreProductListTask implements Runnable {

    /**
     * The manager argument is not stored; the task carries no data.
     */
    OneStoreProductListTask(BillingManager billingManager) {
    }

    @Override
    public void run() {

        GameJNIHelper.onOnestoreProductListRequestCompleted();
    }
}
