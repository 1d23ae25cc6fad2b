/*
 * Stand-in for the ONE store IAP SDK's purchase client (obfuscated names kept as the callers use
 * them). Answers come later on the main thread; the login and purchase screens answer through the
 * activity's onActivityResult with the request code they were given, as the store's screens do.
 * A purchase is never paid unless a test calls pay() first; then the store signs it with the
 * test's key (SHA512withRSA over the purchase JSON). Paid purchases stay owned until consumed.
 */
package c.g.b.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class v {

    public interface k {
        void onConnected();

        void a();

        void b();
    }

    public interface a_2 {
        void onSuccess();

        void a(c.g.b.a.g result);

        void a();

        void b();

        void c();
    }

    public interface h {
        void a(List<c.g.b.a.i> products);

        void a(c.g.b.a.g result);

        void a();

        void b();

        void c();
    }

    public interface i {
        void a(List<c.g.b.a.x> purchases, String continuationKey);

        void a(c.g.b.a.g result);

        void a();

        void b();

        void c();
    }

    public interface g {
        void a(c.g.b.a.x purchase);

        void a(c.g.b.a.g result);

        void a();

        void b();

        void c();
    }

    /** Login flow listener. */
    public interface j {
        void onSuccess();

        void a(c.g.b.a.g result);

        void a();

        void b();

        void c();
    }

    /** Consume listener. */
    public interface e {
        void a(c.g.b.a.x purchase);

        void a(c.g.b.a.g result);

        void a();

        void b();

        void c();
    }

    /** The store's catalogue: product id to price in KRW. */
    private static final Map<String, String> CATALOGUE = new LinkedHashMap<>();

    static {
        CATALOGUE.put("gem_100", "1100");
        CATALOGUE.put("gem_500", "5500");
    }

    private static final String EXTRA_RESULT = "result";

    /** Signing keys of the next purchase flow of each product, set by pay(). */
    private static final Map<String, PrivateKey> paid = new HashMap<>();

    /** Purchased and not yet consumed. */
    private static final List<c.g.b.a.x> owned = new ArrayList<>();

    private static int orders = 0;

    private j loginListener;
    private g purchaseListener;
    private c.g.b.a.x purchased;

    public v(Context context, String publicKey) {
    }

    /** Test call: the next purchase flow of productId is paid, signed with signer. */
    public static synchronized void pay(String productId, PrivateKey signer) {
        paid.put(productId, signer);
    }

    /** Ends the connection; flows still open get no answer. */
    public void a() {
        loginListener = null;
        purchaseListener = null;
    }

    /**
     * Always connects. The SDK binds the store's service and can report that it is missing.
     */
    public void a(final k listener) {
        post(listener::onConnected);
    }

    public void a(int apiVersion, final a_2 listener) {
        // Always supported here, unlike the SDK, which asks the store and can fail.
        post(listener::onSuccess);
    }

    public void a(int apiVersion, List<String> productIds, String productType, final h listener) {
        final List<c.g.b.a.i> products = new ArrayList<>();
        for (String productId : productIds) {
            if (CATALOGUE.containsKey(productId)) {
                products.add(new c.g.b.a.i(productId, CATALOGUE.get(productId)));
            }
        }
        post(() -> listener.a(products));
    }

    public void a(int apiVersion, String productType, final i listener) {
        final List<c.g.b.a.x> purchases;
        synchronized (v.class) {
            purchases = new ArrayList<>(owned);
        }
        post(() -> listener.a(purchases, ""));
    }

    public void a(int apiVersion, Activity activity, int requestCode, String productId,
            String productName, String productType, String devPayload, String gameUserId,
            boolean promotionApplicable, g listener) {
        purchaseListener = listener;
        c.g.b.a.g result;
        synchronized (v.class) {
            // Removed even when the product is unknown, so each pay() covers exactly one purchase
            // flow.
            PrivateKey signer = paid.remove(productId);
            if (!CATALOGUE.containsKey(productId)) {
                result = c.g.b.a.g.RESULT_ITEM_UNAVAILABLE;
            } else if (signer == null) {
                result = c.g.b.a.g.RESULT_USER_CANCELED;
            } else {
                purchased = sign(productId, devPayload, signer);
                owned.add(purchased);
                result = c.g.b.a.g.RESULT_OK;
            }
        }
        finish(activity, requestCode, new Intent().putExtra(EXTRA_RESULT, result.name()));
    }

    public void a(int apiVersion, final c.g.b.a.x purchase, final e listener) {
        final boolean removed;
        synchronized (v.class) {
            removed = owned.remove(purchase);
        }
        post(() -> {
            if (removed) {
                listener.a(purchase);
            } else {
                listener.a(c.g.b.a.g.RESULT_ITEM_NOT_OWNED);
            }
        });
    }

    public void a(int apiVersion, Activity activity, int requestCode, j listener) {
        loginListener = listener;
        finish(activity, requestCode, new Intent().putExtra(EXTRA_RESULT, c.g.b.a.g.RESULT_OK.name()));
    }

    /** Login screen result. */
    public void a(Intent data) {
        // Never reads data, so login always succeeds here, where the store's screen can also
        // report failure or cancellation.
        if (loginListener != null) {
            loginListener.onSuccess();
        }
    }

    /** Purchase screen result. */
    public void b(Intent data) {
        if (purchaseListener == null) {
            return;
        }
        c.g.b.a.g result = c.g.b.a.g.valueOf(data.getStringExtra(EXTRA_RESULT));
        if (result == c.g.b.a.g.RESULT_OK) {
            purchaseListener.a(purchased);
        } else {
            purchaseListener.a(result);
        }
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private static c.g.b.a.x sign(String productId, String devPayload, PrivateKey signer) {
        // Each signed purchase gets a new number, e.g. ONESTORE-ORDER-1, then ONESTORE-ORDER-2.
        orders++;
        String orderId = "ONESTORE-ORDER-" + orders;
        String purchaseId = "onestore-purchase-" + orders;
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("orderId", orderId);
        fields.put("purchaseId", purchaseId);
        fields.put("productId", productId);
        fields.put("developerPayload", devPayload);
        fields.put("purchaseState", 0);
        String json = new JSONObject(fields).toString();
        try {
            Signature signature = Signature.getInstance("SHA512withRSA");
            signature.initSign(signer);
            signature.update(json.getBytes());
            return new c.g.b.a.x(devPayload, orderId, productId, json, purchaseId,
                    Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
        } catch (GeneralSecurityException ex) {
            throw new IllegalArgumentException("cannot sign with the test's key", ex);
        }
    }

    /**
     * Stands in for the store screen closing: RESULT_OK with the result in data, to the request
     * code it was started with. As on Android, a negative request code gets no result.
     */
    private static void finish(final Activity activity, final int requestCode, final Intent data) {
        if (requestCode < 0) {
            return;
        }
        post(() -> {
            try {
                Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                        int.class, int.class, Intent.class);
                onActivityResult.setAccessible(true);
                onActivityResult.invoke(activity, requestCode, Activity.RESULT_OK, data);
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException(ex);
            }
        });
    }
}
