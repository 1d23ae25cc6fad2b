package com.bririlia.boe.onestore;

import com.bririlia.boe.util.GameLogger;

/**
 * Result of the ONE store login flow; after a login the billing support check runs again, errors
 * are only logged.
 */
class OneStoreLoginCallback implements c.g.b.a.v.j {

    /**
     * Kept to reach the billing client after a successful login.
     */
    final BillingManager owner;

    OneStoreLoginCallback(BillingManager billingManager) {

        owner = billingManager;
    }

    @Override
    public void a() {

        GameLogger.error("ONE store login launchLoginFlowAsync onErrorNeedUpdateException");
    }

    @Override
    public void b() {

        GameLogger.error("ONE store login launchLoginFlowAsync onErrorSecurityException");
    }

    @Override
    public void c() {

        GameLogger.error("ONE store login launchLoginFlowAsync onErrorRemoteException");
    }

    @Override
    public void a(c.g.b.a.g errorInfo) {

        GameLogger.error("ONE store login launchLoginFlowAsync onError, " + errorInfo.toString());
    }

    @Override
    public void onSuccess() {

        // Only success goes on; each failure kind above is logged and the flow ends with no retry.
        GameLogger.info("ONE store login launchLoginFlowAsync onSuccess");

        // In-App Billing version : IAP_API_VERSION_5
        owner.client.a(5, new BillingSupportListener(owner, true));
    }
}
