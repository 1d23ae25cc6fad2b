/*
 * Stand-in for Play Billing's Purchase (obfuscated accessors kept as the callers use them).
 */
package com.android.billingclient.api;

import java.util.List;

public final class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    public static final class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public BillingResult getBillingResult() {
            return billingResult;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }

    private final String sku;
    private final String orderId;
    private final String purchaseToken;
    private final AccountIdentifiers accountIdentifiers;

    Purchase(String sku, String orderId, String purchaseToken, AccountIdentifiers accountIdentifiers) {
        this.sku = sku;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.accountIdentifiers = accountIdentifiers;
    }

    public String b() {
        return orderId;
    }

    /** Purchase state; the stand-in keeps only purchased, unconsumed ones. */
    public int c() {
        return PurchaseState.PURCHASED;
    }

    public String d() {
        return purchaseToken;
    }

    public String e() {
        return sku;
    }

    /**
     * This is never null, even when no profile id was given, while Play Billing returns null when
     * a purchase carries no account identifiers.
     */
    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }
}
