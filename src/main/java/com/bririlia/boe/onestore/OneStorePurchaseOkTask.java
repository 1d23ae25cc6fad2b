package com.bririlia.boe.onestore;

import com.bririlia.boe.GameJNIHelper;

/**
 * Tells the native layer that the purchase of this request was paid and verified.
 */
class OneStorePurchaseOkTask implements Runnable {

    final long timestamp;
    final String purchaseId;
    final String orderId;

    /**
     * The manager argument is not stored. All three values reach native code unchanged, with
     * timestamp as the native purchase id.
     */
    OneStorePurchaseOkTask(BillingManager billingManager, long timestamp, String purchaseId,
            String orderId) {

        this.timestamp = timestamp;
        this.purchaseId = purchaseId;
        this.orderId = orderId;
    }

    @Override
    public void run() {

        GameJNIHelper.onOnestorePurchaseOK(timestamp, purchaseId, orderId);
    }
}
