/*
 * Carries a product id, stored as payload, to GameJNIHelper.onOnestoreTryCompleteIAPNotFound when
 * run; TryCompletePurchasesListener posts it on every error and when no usable purchase matches.
 */
package com.bririlia.boe.onestore;

import com.bririlia.boe.GameJNIHelper;

class TryCompleteNotFoundTask implements Runnable {

    final String payload;

    TryCompleteNotFoundTask(BillingManager billingManager, String payload) {

        this.payload = payload;
    }

    @Override
    public void run() {

        GameJNIHelper.onOnestoreTryCompleteIAPNotFound(payload);
    }
}
