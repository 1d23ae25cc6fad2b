/*
 * Stand-in for Play Billing's BillingFlowParams (obfuscated setters kept as the callers use them).
 */
package com.android.billingclient.api;

public final class BillingFlowParams {

    public static final class Builder {
        private final BillingFlowParams params = new BillingFlowParams();

        public Builder setSkuDetails(SkuDetails skuDetails) {
            params.skuDetails = skuDetails;
            return this;
        }

        /** Obfuscated account id. */
        public Builder a(String obfuscatedAccountId) {
            params.obfuscatedAccountId = obfuscatedAccountId;
            return this;
        }

        /** Obfuscated profile id. */
        public Builder b(String obfuscatedProfileId) {
            params.obfuscatedProfileId = obfuscatedProfileId;
            return this;
        }

        /**
         * Nothing checks that skuDetails was set, unlike Play Billing, which throws when it is
         * missing.
         */
        public BillingFlowParams build() {
            return params;
        }
    }

    SkuDetails skuDetails;
    String obfuscatedAccountId;
    String obfuscatedProfileId;

    public static Builder newBuilder() {
        return new Builder();
    }
}
