/*
 * Captures a server purchase id, product id, purchase id and order id, and hands them unchanged to
 * GameJNIHelper.onOnestoreTryCompleteIAP when run. The manager argument is not stored.
 */
package com.bririlia.boe.onestore;

import com.bririlia.boe.GameJNIHelper;

/**
 * Passes one paid, not yet completed purchase to the native layer.
 */
class PendingPurchaseTask implements Runnable {

    final long servIapId;
    final String productId;
    final String purchaseId;
    final String orderId;

    PendingPurchaseTask(BillingManager billingManager, long servIapId, String productId,
            String purchaseId, String orderId) {

        this.servIapId = servIapId;
        this.productId = productId;
        this.purchaseId = purchaseId;
        this.orderId = orderId;
    }

    @Override
    public void run() {

        // This runs on whichever thread the task was posted to.
        GameJNIHelper.onOnestoreTryCompleteIAP(servIapId, productId, purchaseId, orderId);
    }
}
