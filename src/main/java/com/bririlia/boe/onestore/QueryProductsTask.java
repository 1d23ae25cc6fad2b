/*
 * Deferred call to BillingManager.queryProducts with the saved id list, queued by requestProducts
 * while busy and run when pendingTasks is drained.
 */
package com.bririlia.boe.onestore;

class QueryProductsTask implements Runnable {

    final BillingManager owner;
    final String skus;

    QueryProductsTask(BillingManager billingManager, String skus) {
        owner = billingManager;
        this.skus = skus;
    }

    @Override
    public void run() {

        owner.queryProducts(skus);
    }
}
