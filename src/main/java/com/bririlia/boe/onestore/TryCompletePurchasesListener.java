/*
 * Completes BillingManager.tryCompleteIap by scanning the queried purchases for one that matches
 * productId. A match ends in a PendingPurchaseTask followed by a TryCompleteSuccessTask; every
 * other outcome ends in a TryCompleteNotFoundTask. The four error callbacks all report not found,
 * without telling the game which error it was.
 */
package com.bririlia.boe.onestore;

import com.bririlia.boe.util.GameLogger;

import java.util.List;

class TryCompletePurchasesListener implements c.g.b.a.v.i {

    final BillingManager owner;
    /**
     * Sent back as the payload of the success or not-found task, so the game can tell which
     * request finished.
     */
    final String productId;

    TryCompletePurchasesListener(BillingManager billingManager, String productId) {

        this.owner = billingManager;
        this.productId = productId;
    }

    @Override
    public void a() {

        // Need to update ONE store managing application before querying purchases
        GameLogger.error("ONE store tryCompleteIAP queryPurchasesAsync onErrorNeedUpdateException");

        owner.activity.runOnGLThread(new TryCompleteNotFoundTask(owner, productId));
    }

    @Override
    public void b() {

        GameLogger.error("ONE store tryCompleteIAP queryPurchasesAsync onErrorSecurityException");

        owner.activity.runOnGLThread(new TryCompleteNotFoundTask(owner, productId));
    }

    @Override
    public void c() {

        GameLogger.error("ONE store tryCompleteIAP queryPurchasesAsync onErrorRemoteException");

        owner.activity.runOnGLThread(new TryCompleteNotFoundTask(owner, productId));
    }

    @Override
    public void a(c.g.b.a.g errorInfo) {

        GameLogger.error("ONE store tryCompleteIAP queryPurchasesAsync onError, "
                + errorInfo.toString());

        owner.activity.runOnGLThread(new TryCompleteNotFoundTask(owner, productId));
    }

    @Override
    public void a(List<c.g.b.a.x> purchases, String s) {

        GameLogger.info("ONE store tryCompleteIAP queryPurchasesAsync onSuccess!");

        // Find purchase info.
        if (purchases != null && purchases.size() > 0) {

            c.g.b.a.x data = null;

            // The first entry with f() of 0, c() equal to productId and a valid signature is used;
            // an entry that fails the signature check is passed over, so a later valid entry for
            // the same product can still match.
            for (c.g.b.a.x o : purchases) {
                if (o != null) {
                    if(0 == o.f()) {
                        if (productId.equals(o.c())
                                && owner.verifySignature(o.d(), o.g())) {
                            data = o;
                            break;
                        }
                    }
                }
            }

            if (data != null) {

                // Find purchase info succeeded
                try {
                    // a() must parse as a long, e.g. "42" gives 42; if it throws, no
                    // PendingPurchaseTask is built and the catch reports not found instead.
                    final long servIapId = Long.valueOf(data.a());
                    final String purchaseId = data.e();
                    final String orderId = data.b();

                    GameLogger.info("ONE store tryCompleteIAP "
                            + servIapId + ", "
                            + productId + ", "
                            + purchaseId + ", "
                            + orderId);

                    // Posted before the success task, so the purchase details are queued ahead of
                    // the completion signal.
                    owner.activity.runOnGLThread(new PendingPurchaseTask(
                            owner,
                            servIapId,
                            productId,
                            purchaseId,
                            orderId));

                    // Completed querying purchases and try completing
                    // the purchasing successfully.
                    owner.activity.runOnGLThread(new TryCompleteSuccessTask(owner, productId));

                } catch (Exception e) {

                    GameLogger.logException(e);

                    // Completed querying purchases but an invalid purchase not provided.
                    owner.activity.runOnGLThread(new TryCompleteNotFoundTask(owner, productId));
                }

                // Skips the not-found post at the end, which otherwise covers null, empty and
                // no-match results.
                return;
            }
        }

        // Completed querying purchases but the specified item not found.
        owner.activity.runOnGLThread(new TryCompleteNotFoundTask(owner, productId));
    }
}
