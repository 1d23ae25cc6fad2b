/*
 * Carries a failure code and message to GameJNIHelper.onOnestoreProductListRequestFailed when run;
 * BillingManager posts it with 0 and ProductsQueryListener with -1 or the error's own code.
 */
package com.bririlia.boe.onestore;

import com.bririlia.boe.GameJNIHelper;

class ProductListFailedTask implements Runnable {

    final int code;
    final String message;

    ProductListFailedTask(BillingManager billingManager, int code, String message) {

        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {

        GameJNIHelper.onOnestoreProductListRequestFailed(code, message);
    }
}
