package com.bririlia.boe.onestore;

import com.bririlia.boe.GameJNIHelper;

/**
 * Tells the native layer that the purchase of this request was cancelled.
 */
class OneStorePurchaseCanceledTask implements Runnable {

    final long timestamp;

    OneStorePurchaseCanceledTask(BillingManager billingManager, long timestamp) {

        // The native purchase id, passed back unchanged so native code can match its request.
        this.timestamp = timestamp;
    }

    @Override
    public void run() {

        GameJNIHelper.onOnestorePurchaseCanceled(timestamp);
    }
}
