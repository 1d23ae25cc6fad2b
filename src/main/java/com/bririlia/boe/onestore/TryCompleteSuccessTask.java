/*
 * Carries the product id, stored as payload, to GameJNIHelper.onOnestoreTryCompleteIAPCompleted
 * when run; TryCompletePurchasesListener posts it right after the matching PendingPurchaseTask.
 */
package com.bririlia.boe.onestore;

import com.bririlia.boe.GameJNIHelper;

class TryCompleteSuccessTask implements Runnable {

    final String payload;

    TryCompleteSuccessTask(BillingManager billingManager, String payload) {

        this.payload = payload;
    }

    @Override
    public void run() {

        GameJNIHelper.onOnestoreTryCompleteIAPCompleted(payload);
    }
}
