/*
 * Holds an error code and message and passes them to
 * GameJNIHelper.onOnestoreCheckUncompletedIAPFailed when run; BillingManager and
 * UncompletedPurchasesListener post it to the GL thread.
 */
package com.bririlia.boe.onestore;

import com.bririlia.boe.GameJNIHelper;

class CheckUncompletedFailedTask implements Runnable {

    final int code;
    final String message;

    CheckUncompletedFailedTask(BillingManager billingManager, int code, String message) {

        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {

        GameJNIHelper.onOnestoreCheckUncompletedIAPFailed(code, message);
    }
}
