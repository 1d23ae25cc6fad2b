/*
 * Runnable posted by igawAdbrixIAP that holds six purchase values and, on the UI thread, forwards
 * them in the same order to IgawManager's sendPurchase.
 */
package com.bririlia.boe;

import com.bririlia.boe.onestore.IgawManager;

final class IgawAdbrixIAPTask implements Runnable {
    /**
     * All fields are final and set once in the constructor, so run reports the values captured at
     * call time, even though it runs later.
     */
    final long    timestamp;
    final String  orderId;
    final String  productId;
    final double  productPrice;
    final double  productAmount;
    final String  productName;

    IgawAdbrixIAPTask(long timestamp, String orderId, String productId, double productPrice, double productAmount, String productName) {
        this.timestamp  = timestamp;
        this.orderId    = orderId;
        this.productId  = productId;
        this.productPrice   = productPrice;
        this.productAmount  = productAmount;
        this.productName    = productName;
    }

    @Override
    public void run() {
        IgawManager.getInstance().sendPurchase(timestamp, orderId, productId, productPrice, productAmount, productName);
    }
}
