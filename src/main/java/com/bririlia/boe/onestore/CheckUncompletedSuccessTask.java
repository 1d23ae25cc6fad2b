/*
 * Calls GameJNIHelper.onOnestoreCheckUncompletedIAPCompleted when run;
 * UncompletedPurchasesListener posts it after the pending-purchase tasks of a query.
 */
package com.bririlia.boe.onestore;

import com.bririlia.boe.GameJNIHelper;

class CheckUncompletedSuccessTask implements Runnable {

    CheckUncompletedSuccessTask(BillingManager billingManager) {
    }

    @Override
    public void run() {

        GameJNIHelper.onOnestoreCheckUncompletedIAPCompleted();
    }
}
