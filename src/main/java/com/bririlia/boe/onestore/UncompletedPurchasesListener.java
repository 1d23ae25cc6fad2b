/*
 * Completes BillingManager.checkUncompletedIap by reporting each stored purchase that is still
 * open. Each error callback posts one CheckUncompletedFailedTask, with -1 and a fixed message or
 * with the error's own a() and b(). On success each non-null entry with f() of 0 and a valid
 * signature yields a PendingPurchaseTask. CheckUncompletedSuccessTask is posted at the end of
 * every success, even for a null or empty list.
 */
package com.bririlia.boe.onestore;

import com.bririlia.boe.util.GameLogger;

import java.util.List;

class UncompletedPurchasesListener implements c.g.b.a.v.i {

    final BillingManager owner;

    UncompletedPurchasesListener(BillingManager billingManager) {

        this.owner = billingManager;
    }

    @Override
    public void a() {

        // Need to update ONE store managing application before querying purchases
        GameLogger.error("ONE store checkUncompletedIAP queryPurchasesAsync onErrorNeedUpdateException");

        owner.activity.runOnGLThread(new CheckUncompletedFailedTask(owner, -1,
                "ONE store queryPurchasesAsync onErrorNeedUpdateException"));
    }

    @Override
    public void b() {

        GameLogger.error("ONE store checkUncompletedIAP queryPurchasesAsync onErrorSecurityException");

        owner.activity.runOnGLThread(new CheckUncompletedFailedTask(owner, -1,
                "ONE store queryPurchasesAsync onErrorSecurityException"));
    }

    @Override
    public void c() {

        GameLogger.error("ONE store checkUncompletedIAP queryPurchasesAsync onErrorRemoteException");

        owner.activity.runOnGLThread(new CheckUncompletedFailedTask(owner, -1,
                "ONE store queryPurchasesAsync onErroRermoteException"));
    }

    @Override
    public void a(c.g.b.a.g errorInfo) {

        GameLogger.error("ONE store checkUncompletedIAP queryPurchasesAsync onError, "
                + errorInfo.toString());

        // Only this error path passes the error's own code and message; the other three use -1.
        owner.activity.runOnGLThread(new CheckUncompletedFailedTask(owner,
                errorInfo.a(), errorInfo.b()));
    }

    @Override
    public void a(List<c.g.b.a.x> purchases, String s) {

        GameLogger.info("ONE store checkUncompletedIAP queryPurchasesAsync onSuccess!");

        if (purchases != null && purchases.size() > 0) {

            for (c.g.b.a.x o : purchases) {
                if (o != null) {
                    // No product filter applies here, unlike TryCompletePurchasesListener: three
                    // open, verified entries give three PendingPurchaseTask posts before the
                    // success task.
                    if(0 == o.f() && owner.verifySignature(o.d(), o.g())) {
                        try {
                            // If building an entry's task throws, for instance because a() does
                            // not parse as a long, only that entry is skipped and the loop goes
                            // on.
                            final long servIapId = Long.valueOf(o.a());
                            final String productId = o.c();
                            final String purchaseId = o.e();
                            final String orderId = o.b();

                            GameLogger.info("ONE store checkUncompletedIAP tryCompleteIAP "
                                    + servIapId + ", "
                                    + productId + ", "
                                    + purchaseId + ", "
                                    + orderId);

                            owner.activity.runOnGLThread(new PendingPurchaseTask(
                                    owner,
                                    servIapId,
                                    productId,
                                    purchaseId,
                                    orderId));

                        } catch (Exception e) {
                            GameLogger.logException(e);
                        }
                    }
                }
            }
        }

        // Completed querying purchases
        owner.activity.runOnGLThread(new CheckUncompletedSuccessTask(owner));
    }
}
