/*
 * Handles connection callbacks for the client created in BillingManager.init. On connect, if not
 * yet connected, it hands over to BillingSupportListener with the same needUpdate flag, and busy
 * stays set until that listener finishes. The need-update and disconnect callbacks clear connected
 * and busy and drain pendingTasks, so queued requests post their not-initialized failures. The
 * need-update callback also calls c.g.b.a.c_2.a when needUpdate is set.
 */
package com.bririlia.boe.onestore;

import com.bririlia.boe.util.GameLogger;

class ConnectListener implements c.g.b.a.v.k {

    final BillingManager owner;
    /**
     * Forwarded to BillingSupportListener so both steps of the chain share one setting.
     */
    final boolean needUpdate;

    ConnectListener(BillingManager billingManager, boolean needUpdate) {

        owner = billingManager;
        this.needUpdate = needUpdate;
    }

    @Override
    public void a() {

        // Need to update ONE store managing application before checking support
        GameLogger.error("ONE store connect onErrorNeedUpdateException");

        owner.connected = false;
        owner.busy.set(false);

        // Call pending tasks
        while (owner.pendingTasks.size() > 0) {
            GameLogger.info("ONE store mPendingTasks.size() " + owner.pendingTasks.size());
            Runnable task = owner.pendingTasks.remove(0);
            task.run();
        }

        // Try updating ONE store managing application
        if (needUpdate) {
            c.g.b.a.c_2.a(owner.activity);
        }
    }

    @Override
    public void b() {

        GameLogger.info("ONE store connect onDisconnected");

        // Logged as a disconnect; clearing connected makes every BillingManager entry point that
        // checks it return early or report not initialized.
        owner.connected = false;
        owner.busy.set(false);

        // Call pending tasks
        while (owner.pendingTasks.size() > 0) {
            GameLogger.info("ONE store mPendingTasks.size() " + owner.pendingTasks.size());
            Runnable task = owner.pendingTasks.remove(0);
            task.run();
        }
    }

    @Override
    public void onConnected() {

        GameLogger.info("ONE store connect onConnected");

        if (!owner.connected) {

            // In-App Billing version : IAP_API_VERSION_5
            owner.client.a(5, new BillingSupportListener(owner, needUpdate));
        }
    }
}
