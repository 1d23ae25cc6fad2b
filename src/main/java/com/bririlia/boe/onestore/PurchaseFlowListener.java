/*
 * Finishes the purchase started by BillingManager.purchase; every callback ends by clearing
 * owner.purchasing, which lets the next purchase through. Errors post OneStorePurchaseFailedTask,
 * or OneStorePurchaseCanceledTask when the error code matches RESULT_USER_CANCELED, tagged with
 * purchasingIapId. On success the data must be non-null, pass verifySignature, and carry in a()
 * the id that purchase stored; only then is OneStorePurchaseOkTask posted. Otherwise a failure
 * task is posted and, while connected, the data goes to client.a with OneStoreConsumeCallback.
 */
package com.bririlia.boe.onestore;

import com.bririlia.boe.util.GameLogger;

class PurchaseFlowListener implements c.g.b.a.v.g {

    final BillingManager owner;

    PurchaseFlowListener(BillingManager billingManager) {

        this.owner = billingManager;
    }

    @Override
    public void a() {

        // Need to update ONE store managing application before launching purchase flow
        GameLogger.error("ONE store purchase launchPurchaseFlowAsync onErrorNeedUpdateException");

        owner.activity.runOnGLThread(new OneStorePurchaseFailedTask(owner, owner.purchasingIapId));

        owner.purchasing = false;
    }

    @Override
    public void b() {

        GameLogger.error("ONE store purchase launchPurchaseFlowAsync onErrorSecurityException");

        owner.activity.runOnGLThread(new OneStorePurchaseFailedTask(owner, owner.purchasingIapId));

        owner.purchasing = false;
    }

    @Override
    public void c() {

        GameLogger.error("ONE store purchase launchPurchaseFlowAsync onErrorRemoteException");

        owner.activity.runOnGLThread(new OneStorePurchaseFailedTask(owner, owner.purchasingIapId));

        owner.purchasing = false;
    }

    @Override
    public void a(c.g.b.a.g errorInfo) {

        GameLogger.error("ONE store purchase launchPurchaseFlowAsync onError, "
                + errorInfo.toString());

        // Compared by code value a(), not by identity, so any error object with the cancel code
        // counts as a cancel.
        if (errorInfo.a() == c.g.b.a.g.RESULT_USER_CANCELED.a()) {

            owner.activity.runOnGLThread(new OneStorePurchaseCanceledTask(owner, owner.purchasingIapId));

        } else {

            owner.activity.runOnGLThread(new OneStorePurchaseFailedTask(owner, owner.purchasingIapId));
        }

        owner.purchasing = false;
    }

    @Override
    public void a(c.g.b.a.x purchaseData) {

        GameLogger.info("ONE store purchase launchPurchaseFlowAsync onSuccess!");

        // Defaults kept when a check fails: servIapId stays -1 and error names the first failed
        // check.
        long servIapId = -1;
        String purchaseId = "";
        String orderId = "";

        boolean purchasedOK = false;
        String error = "";

        if (purchaseData == null) {

            error = "PurchaseData is null";

        } else if (!owner.verifySignature(purchaseData.d(), purchaseData.g())) {

            error = "Signature is not valid.";

        } else { // Signature verification succeeded

            // Read only after the signature check passes, so the ids logged on success come from
            // verified data.
            purchaseId = purchaseData.e();
            orderId = purchaseData.b();

            // a() holds the string sent as requestIapId, e.g. purchase(42, ...) sends "42", which
            // parses back to 42 and matches; another number logs a mismatch, and non-numeric text
            // or null gives NumberFormatException.
            try {
                // Check servIapId
                long tmpIapId = Long.valueOf(purchaseData.a());
                if (tmpIapId == owner.purchasingIapId) {

                    servIapId = tmpIapId;
                    purchasedOK = true;

                } else {

                    GameLogger.error("Unmatch purchasingIapId "
                            + tmpIapId + ", expect " + owner.purchasingIapId);
                    error = "Purchase param not match";
                }

            } catch (NumberFormatException e) {
                GameLogger.logException(e);
                error = "Invalid purchase param";
            }
        }

        // The OK task carries purchasingIapId, which equals servIapId here because the match above
        // was required.
        if (purchasedOK) {

            GameLogger.info("ONE store purchase launchPurchaseFlowAsync onSuccess OK, servIapId "
                    + servIapId + ", purchaseId " + purchaseId + ", orderId " + orderId);

            // Notify C++ layer that we get the purchased item.
            owner.activity.runOnGLThread(new OneStorePurchaseOkTask(
                    owner, owner.purchasingIapId, purchaseId, orderId));

        } else {

            GameLogger.error("ONE store purchase launchPurchaseFlowAsync onSuccess error, " + error);

            // Send purchase error to C++ layer
            owner.activity.runOnGLThread(new OneStorePurchaseFailedTask(owner, owner.purchasingIapId));

            // Consume the purchased item immediately.
            if (owner.connected) {

                // connected is read again since the purchase flow can outlast the connection.
                owner.client.a(5, purchaseData, new OneStoreConsumeCallback(owner));
            }
        }

        // Purchase flow completed
        owner.purchasing = false;
    }
}
