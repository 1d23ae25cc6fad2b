/*
 * Receives the outcome of consuming a purchase and writes each outcome to the game log. The three
 * no-argument methods each log a fixed error line, the error-info overload logs the object's text,
 * and the success method logs at info level.
 */
package com.bririlia.boe.onestore;

import com.bririlia.boe.util.GameLogger;

/**
 * Result of consuming a purchase; only logged, nothing is sent to the native layer.
 */
class OneStoreConsumeCallback implements c.g.b.a.v.e {

    /**
     * The manager argument is not kept, so the callback holds no state.
     */
    OneStoreConsumeCallback(BillingManager billingManager) {
    }

    @Override
    public void a() {

        GameLogger.error("ONE store consumeAsync onErrorNeedUpdateException");
    }

    @Override
    public void b() {

        GameLogger.error("ONE store consumeAsync onErrorSecurityException");
    }

    @Override
    public void c() {

        GameLogger.error("ONE store consumeAsync onErrorRemoteException");
    }

    @Override
    public void a(c.g.b.a.g errorInfo) {

        // The error object's toString is appended to the log line as it is.
        GameLogger.error("ONE store consumeAsync onError, " + errorInfo.toString());
    }

    @Override
    public void a(c.g.b.a.x purchaseData) {

        // The value of purchaseData.e() is logged at info level.
        GameLogger.info("ONE store consumeAsync onSuccess, purchaseId " + purchaseData.e());
    }
}
