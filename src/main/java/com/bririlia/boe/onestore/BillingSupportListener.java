/*
 * Receives the outcome of the check that ConnectListener starts after connecting (logged as
 * checkBillingSupported), the last step of the chain begun by BillingManager.init. Every callback
 * clears busy and runs pendingTasks in order. Only onSuccess sets connected, so queued
 * QueryProductsTask and CheckUncompletedTask objects either query the client or post their
 * not-initialized failure. The error callback starts a login request when the error is
 * RESULT_NEED_LOGIN, and the need-update callback calls c.g.b.a.c_2.a when needUpdate is set.
 */
package com.bririlia.boe.onestore;

import com.bririlia.boe.GameActivity;
import com.bririlia.boe.util.GameLogger;

class BillingSupportListener implements c.g.b.a.v.a_2 {

    final BillingManager owner;
    /**
     * Passed on from ConnectListener; decides whether the need-update callback calls
     * c.g.b.a.c_2.a.
     */
    final boolean needUpdate;

    BillingSupportListener(BillingManager billingManager, boolean needUpdate) {

        owner = billingManager;
        this.needUpdate = needUpdate;
    }

    @Override
    public void c() {

        GameLogger.error("ONE store checkBillingSupported isBillingSupportedAsync onErrorRemoteException");

        // connected is cleared before the drain so queued tasks see it and post their
        // not-initialized failures instead of calling the client.
        owner.connected = false;
        owner.busy.set(false);

        // Call pending tasks
        while (owner.pendingTasks.size() > 0) {
            GameLogger.info("ONE store mPendingTasks.size() " + owner.pendingTasks.size());
            // Each task is taken off the list before it runs; busy is already false, so a request
            // made inside a task runs at once instead of being queued again.
            Runnable task = owner.pendingTasks.remove(0);
            task.run();
        }
    }

    @Override
    public void b() {

        GameLogger.error("ONE store checkBillingSupported isBillingSupportedAsync onErrorSecurityException");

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
    public void a(c.g.b.a.g errorInfo) {

        GameLogger.error("ONE store checkBillingSupported isBillingSupportedAsync onError, "
                + errorInfo.toString());

        owner.connected = false;
        owner.busy.set(false);

        // Call pending tasks
        while (owner.pendingTasks.size() > 0) {
            GameLogger.info("ONE store mPendingTasks.size() " + owner.pendingTasks.size());

            Runnable task = owner.pendingTasks.remove(0);
            task.run();
        }

        // Try login if needed
        if (c.g.b.a.g.RESULT_NEED_LOGIN == errorInfo) {
            owner.client.a(5, owner.activity, GameActivity.pack(owner.getHookId(),
                    (short) 1), new OneStoreLoginCallback(owner));
        }
    }

    @Override
    public void a() {

        // Need to update ONE store managing application before checking support
        GameLogger.error("ONE store checkBillingSupported isBillingSupportedAsync onErrorNeedUpdateException");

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
    public void onSuccess() {

        GameLogger.info("ONE store checkBillingSupported isBillingSupportedAsync onSuccess");
        // The only path that sets connected, and it does so before the drain, so queued product
        // and purchase queries go to the client.
        owner.connected = true;
        owner.busy.set(false);

        // Call pending tasks
        while (owner.pendingTasks.size() > 0) {
            GameLogger.info("ONE store mPendingTasks.size() " + owner.pendingTasks.size());

            Runnable task = owner.pendingTasks.remove(0);
            task.run();
        }
    }
}
