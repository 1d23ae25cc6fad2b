/*
 * Completes BillingManager.consumePurchase: from the queried purchases it picks the entry whose
 * e() equals purchaseId and whose f() is 0, and passes it to client.a with a
 * OneStoreConsumeCallback. The four error callbacks only log, so the game gets no notice from this
 * class when the query fails. Nothing happens either when no entry matches or when the manager
 * lost its connection meanwhile.
 */
package com.bririlia.boe.onestore;

import com.bririlia.boe.util.GameLogger;

import java.util.List;

class ConsumePurchaseListener implements c.g.b.a.v.i {

    final BillingManager owner;
    /**
     * Compared with e() of each queried purchase; a null purchaseId makes the equals call below
     * throw.
     */
    final String purchaseId;

    ConsumePurchaseListener(BillingManager billingManager, String purchaseId) {

        owner = billingManager;
        this.purchaseId = purchaseId;
    }

    @Override
    public void a() {

        // Need to update ONE store managing application before querying purchases
        GameLogger.error("ONE store consumePurchasedItem queryPurchasesAsync onErrorNeedUpdateException");
    }

    @Override
    public void b() {

        GameLogger.error("ONE store consumePurchasedItem queryPurchasesAsync onErrorSecurityException");
    }

    @Override
    public void c() {

        GameLogger.error("ONE store consumePurchasedItem queryPurchasesAsync onErrorRemoteException");
    }

    @Override
    public void a(c.g.b.a.g errorInfo) {

        GameLogger.error("ONE store consumePurchasedItem queryPurchasesAsync onError, "
                + errorInfo.toString());
    }

    @Override
    public void a(List<c.g.b.a.x> purchases, String s) {

        GameLogger.info("ONE store consumePurchasedItem queryPurchasesAsync onSuccess!");

        c.g.b.a.x data = null;

        // Find purchase info.
        if (purchases != null && purchases.size() > 0) {

            // The first match wins; null entries and entries with a non-zero f() are skipped, so
            // of two entries with the same e() only the first one with f() of 0 is consumed.
            for (c.g.b.a.x o : purchases) {
                if (o != null) {
                    if(0 == o.f()) {
                        if (purchaseId.equals(o.e())) {
                            data = o;
                            break;
                        }
                    }
                }
            }
        }

        if (data != null) {

            // Find purchase info succeeded

            // Consume the purchased item immediately.
            if (owner.connected) {

                // connected is read again because a disconnect callback can clear it while the
                // query is running.
                owner.client.a(5, data, new OneStoreConsumeCallback(owner));
            }
        }
    }
}
