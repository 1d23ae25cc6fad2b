/*
 * Deferred call to BillingManager.checkUncompletedIap, queued by requestCheckUncompleted while
 * busy and run when pendingTasks is drained.
 */
package com.bririlia.boe.onestore;

class CheckUncompletedTask implements Runnable {

    final BillingManager owner;

    CheckUncompletedTask(BillingManager billingManager) {
        this.owner = billingManager;
    }

    @Override
    public void run() {

        owner.checkUncompletedIap();
    }
}
