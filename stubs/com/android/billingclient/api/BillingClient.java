/*
 * Stand-in for Play Billing's BillingClient (obfuscated consume method kept as the callers use it).
 * Asynchronous answers come later on the main thread. A billing flow is cancelled unless a test
 * calls pay() for that product first; paid purchases stay owned until consumed by their token.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /** The stand-in has no pending purchases to enable. */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    /** The store's catalogue. */
    private static final SkuDetails[] CATALOGUE = {
            new SkuDetails("gem_100", 990000L, "USD", "$0.99"),
            new SkuDetails("gem_500", 4990000L, "USD", "$4.99"),
    };

    /** Products whose next billing flow is paid, set by pay(). */
    private static final Set<String> paid = new HashSet<>();

    /** Purchased and not yet consumed. */
    private static final List<Purchase> owned = new ArrayList<>();

    private static int orders = 0;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * The context is ignored here, while Play Billing's builder needs it to reach the Play Store
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** Test call: the next billing flow of sku is paid. */
    public static synchronized void pay(String sku) {
        paid.add(sku);
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        // Setup always answers OK here and onBillingServiceDisconnected is never called, while
        // with Play Billing setup can fail or the connection can drop.
        post(() -> stateListener.onBillingSetupFinished(ok()));
    }

    /**
     * This body is empty, so the client stays usable afterwards, unlike Play Billing, where an
     * ended client must be replaced by a new one.
     */
    public void endConnection() {
    }

    /**
     * The skuType is ignored, so every owned purchase is returned whatever type is asked for.
     */
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        synchronized (BillingClient.class) {
            return new Purchase.PurchasesResult(ok(), new ArrayList<>(owned));
        }
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : CATALOGUE) {
            if (params.skusList.contains(details.getSku())) {
                found.add(details);
            }
        }
        post(() -> responseListener.onSkuDetailsResponse(ok(), found));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final BillingResult result;
        final List<Purchase> purchases = new ArrayList<>();
        synchronized (BillingClient.class) {
            if (!paid.remove(params.skuDetails.getSku())) {
                result = new BillingResult(BillingResponseCode.USER_CANCELED, "The user cancelled");
            } else {
                orders++;
                Purchase purchase = new Purchase(params.skuDetails.getSku(), "GPA.0000-" + orders,
                        "gplay-token-" + orders, new AccountIdentifiers(params.obfuscatedProfileId));
                owned.add(purchase);
                purchases.add(purchase);
                result = ok();
            }
        }
        post(() -> listener.onPurchasesUpdated(result, purchases.isEmpty() ? null : purchases));
        return ok();
    }

    /** Consume. */
    public void a(g params, final ConsumeResponseListener responseListener) {
        boolean removed = false;
        synchronized (BillingClient.class) {
            for (Purchase purchase : owned) {
                if (purchase.d().equals(params.purchaseToken)) {
                    removed = owned.remove(purchase);
                    break;
                }
            }
        }
        final BillingResult result = removed ? ok()
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "No purchase with this token");
        post(() -> responseListener.onConsumeResponse(result, params.purchaseToken));
    }

    private static BillingResult ok() {
        return new BillingResult(BillingResponseCode.OK, "");
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
