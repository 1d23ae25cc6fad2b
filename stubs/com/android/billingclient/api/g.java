/*
 * Stand-in for Play Billing's consume parameters (obfuscated names kept as the callers use them).
 */
package com.android.billingclient.api;

public final class g {

    public static final class a_2 {
        private String purchaseToken;

        /** Sets the purchase token. */
        public a_2 a(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /** Builds the parameters. */
        public g a() {
            return new g(purchaseToken);
        }
    }

    final String purchaseToken;

    private g(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    /** A new builder. */
    public static a_2 b() {
        return new a_2();
    }
}
