/*
 * Keeps one billing client behind a lazily created singleton that the game calls to connect, query
 * products, buy, consume and recover open purchases. init creates the client and sets busy;
 * ConnectListener and then BillingSupportListener set connected, clear busy and run whatever sits
 * in pendingTasks. While busy is set, requestProducts and requestCheckUncompleted queue their work
 * in pendingTasks; the other entry points simply return when not connected. Results come back
 * through listener objects that post Runnable tasks to the GL thread, and onActivityResult passes
 * the result Intents for sub-codes 1 and 2 to the client.
 */
package com.bririlia.boe.onestore;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.bririlia.boe.GameActivity;
import com.bririlia.boe.LifecycleHook;
import com.bririlia.boe.util.GameLogger;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Bill manager for ONE store.
 *
 * <p>Wrapped operations under ONE store Billing Library and simplified the API.
 */
public class BillingManager implements LifecycleHook {

    /**
     * Created on the first getInstance call and never reset in this class; every listener reaches
     * it through its owner field.
     */
    private static BillingManager instance;

    // Billing client of ONE store billing service
    c.g.b.a.v client = null;

    // ONE store public key
    private String publicKey = null;

    // Connected with ONE ONE store billing service
    boolean connected = false;

    // ONE store busy in processing something
    AtomicBoolean busy = new AtomicBoolean(false);

    // Activity of game
    GameActivity activity;

    // Flag indicating if the game is purchasing.
    boolean purchasing = false;

    // The purchasing servIapId.
    long purchasingIapId = -1;

    // Pending tasks
    List<Runnable> pendingTasks = new LinkedList<Runnable>();

    /**
     * Hook id given through setHookId, -1 until then; purchase packs it with sub-code 2 and
     * BillingSupportListener packs it with sub-code 1, matching the two cases in onActivityResult.
     */
    private short requestCodeBase = -1;

    /**
     * Takes the activity that GameActivity.getInstance returns at the first getInstance call; the
     * reference is not refreshed later, and client creation and every runOnGLThread post use it.
     */
    private BillingManager() {
        this.activity = GameActivity.getInstance();
        if(null == this.activity) {

        }
    }

    /**
     * Asks the client for in-app product details with API version 5; ProductsQueryListener gets
     * the result. Called directly by requestProducts or later from QueryProductsTask once
     * pendingTasks is drained.
     */
    void queryProducts(String productIdList) {

        // When not connected it posts failure code 0 to the GL thread instead, so the game still
        // gets an answer.
        if (!connected) {

            activity.runOnGLThread(new ProductListFailedTask(this, 0,
                    "ONE store getProductsList not initialized"));

            return;
        }

        // IN_APP.a() gives the product type argument used for every request made in this class.
        final String productType = c.g.b.a.f.IN_APP.a();

        // Splits on exactly ", ": "a, b" gives [a, b], but "a,b" stays the single id "a,b".
        String[] array = productIdList.split(", ");
        List<String> productIds = new ArrayList<String>();
        for (String pid : array) {
            productIds.add(pid);
        }

        // In-App Billing version : IAP_API_VERSION_5
        client.a(5, productIds, productType, new ProductsQueryListener(this));
    }

    /**
     * Queries in-app purchases; UncompletedPurchasesListener posts a PendingPurchaseTask for each
     * open, verified entry and then a success task. The not-connected failure code here is -1,
     * unlike the 0 in queryProducts.
     */
    final void checkUncompletedIap() {

        if (!connected) {

            activity.runOnGLThread(new CheckUncompletedFailedTask(this, -1,
                    "ONE store checkUncompletedIAP not initialized"));

            return;
        }

        final String productType = c.g.b.a.f.IN_APP.a();

        // In-App Billing version : IAP_API_VERSION_5
        client.a(5, productType, new UncompletedPurchasesListener(this));
    }

    /**
     * Singleton of the BillingManager
     */
    public static synchronized BillingManager getInstance() {
        // The method is synchronized, so two first calls on different threads still create only
        // one instance.
        if (instance == null) {
            instance = new BillingManager();
        }
        return instance;
    }

    @Override
    public void setHookId(short hookId) {
        // Must be set before purchase or a login request, or their request codes are packed with
        // -1.
        requestCodeBase = hookId;
    }

    @Override
    public short getHookId() {
        return requestCodeBase;
    }

    /**
     * Entry point of ONE store login and purchase results
     *
     * @param requestCode requestCode
     * @param resultCode resultCode
     * @param data data
     */
    @Override
    public void onActivityResult(Activity activity, short requestCode, int resultCode, Intent data) {
        // Case 1 matches the sub-code packed for the login request in BillingSupportListener and
        // case 2 the one packed in purchase; any other code is ignored.
        switch (requestCode) {
            case 1:
                // Login result of ONE store
                if (resultCode ==  Activity.RESULT_OK) {

                    BillingManager billingManager = getInstance();

                    // The Intent goes to the client only while connected; otherwise the result is
                    // dropped without a callback.
                    if (billingManager.connected) {
                        billingManager.client.a(data);
                    }
                } else {
                    /// User canceled the login
                    GameLogger.error("onActivityResult ONE store login request canceled");
                }
                break;

            case 2:
                // Purchase result of ONE store
                if (resultCode ==  Activity.RESULT_OK) {

                    BillingManager billingManager = getInstance();

                    if (billingManager.connected) {
                        // As with login, nothing is passed on when the manager has lost its
                        // connection before the result arrived.
                        billingManager.client.b(data);
                    }

                } else {
                    /// User canceled the purchase
                    GameLogger.error("onActivityResult ONE store purchase request canceled");
                }
                break;

            default:
                break;
        }
    }

    /**
     * Only onActivityResult and onDestroy act; the other lifecycle hooks are empty.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {

        // Calls client.a() only when connected and then clears connected, so entry points that
        // check it return early; busy and pendingTasks are left as they are.
        if (this.connected) {
            this.client.a();
            this.connected = false;
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onBackPressed(Activity activity) {
    }

    /**
     * Initialize Billing
     */
    public void init(String publicKey) {

        GameLogger.error("ONE store init ["+publicKey+"]");

        // On a repeat init the old client gets client.a() and connected is cleared before a new
        // client replaces it.
        if (null != client) {
            client.a();
            connected = false;
        }

        this.publicKey = publicKey;

        // The key is also kept in publicKey, which verifySignature decodes again on every call.
        client = new c.g.b.a.v(activity, this.publicKey);

        if (!connected) {

            // busy is set before connecting, so queued requests wait in pendingTasks until a
            // ConnectListener or BillingSupportListener callback clears it and drains the list.
            busy.set(true);

            // needUpdate is true, so the need-update callbacks in both listeners also call
            // c.g.b.a.c_2.a on the activity.
            client.a(new ConnectListener(this, true));
        }
    }

    /**
     * Request purchase
     */
    public void purchase(long requestIapId, String productId, String gameData) {

        // Returns quietly while not connected or while a purchase is in flight; only
        // PurchaseFlowListener clears purchasing.
        if (!connected) return;
        if (purchasing) return;

        // Now we are purchasing productId.
        purchasing = true;
        // PurchaseFlowListener tags its result tasks with this id and compares purchaseData.a(),
        // parsed as a long, against it.
        purchasingIapId = requestIapId;

        // The request code packs the hook id with sub-code 2, and requestIapId is sent as a
        // decimal string, e.g. 42 becomes "42".
        GameLogger.info("ONE store purchase " + productId);

        // In-App Billing version : IAP_API_VERSION_5
        client.a(5, activity,
                GameActivity.pack(requestCodeBase, (short) 2),
                productId, "",
                c.g.b.a.f.IN_APP.a(),
                String.valueOf(requestIapId), "",
                false,
                new PurchaseFlowListener(this));
    }

    /**
     * Request try completing one specific purchase
     */
    public void tryCompleteIap(String productId) {

        if (!connected) return;
        // With no product id it returns without posting anything; otherwise
        // TryCompletePurchasesListener searches the queried purchases for productId and reports
        // found or not found.
        if (null == productId) return;

        client.a(5, c.g.b.a.f.IN_APP.a(),
                new TryCompletePurchasesListener(this, productId));
    }

    /**
     * Request product list
     * @param productIdList the table of all products of this App
     */
    public void requestProducts(String productIdList) {
        // While the connect chain runs, the id list is wrapped in a QueryProductsTask and runs
        // when a connect or support callback drains pendingTasks.
        if (!busy.get()) {
            queryProducts(productIdList);
        } else {
            pendingTasks.add(new QueryProductsTask(this, productIdList));
        }
    }

    /**
     * Try send unsolved payment states.
     */
    public void requestCheckUncompleted() {
        // Same deferral as requestProducts, using CheckUncompletedTask.
        if (!busy.get()) {
            checkUncompletedIap();
        } else {
            pendingTasks.add(new CheckUncompletedTask(this));
        }
    }

    /**
     * Verifies the signature of purchaseData
     * @param purchaseData data
     * @param signature signature
     * @return true if succeeded
     */
    boolean verifySignature(String purchaseData, String signature) {

        // A null or empty data or signature fails at once.
        if (TextUtils.isEmpty(purchaseData) || TextUtils.isEmpty(signature)) {
            return false;
        }

        PublicKey key = null;
        try {
            // publicKey is read as Base64 of an X.509-encoded RSA public key; a decoding or
            // key-spec error is logged and leaves key null, which returns false.
            byte[] decodeBuffer = Base64.decode(publicKey, Base64.DEFAULT);
            key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(decodeBuffer));
        } catch (NoSuchAlgorithmException |
                InvalidKeySpecException e) {
            GameLogger.logException(e);
        }

        if (key == null) {
            return false;
        }

        try {
            // Checks a SHA512withRSA signature over purchaseData's bytes in the platform default
            // charset; the signature itself is Base64 text, and malformed Base64 raises
            // IllegalArgumentException, counted as a failed check.
            Signature sig = Signature.getInstance("SHA512withRSA");
            sig.initVerify(key);
            sig.update(purchaseData.getBytes());
            if (!sig.verify(Base64.decode(signature, Base64.DEFAULT))) {
                GameLogger.error("Signature verification failed.");
                return false;
            }
        } catch (NoSuchAlgorithmException |
                InvalidKeyException |
                SignatureException |
                IllegalArgumentException e) {
            GameLogger.logException(e);
            return false;
        }

        return true;
    }

    /**
     * Consume purchased data
     * @param purchaseId purchase id
     */
    public void consumePurchase(String purchaseId) {

        // It does not consume directly: it queries purchases, and ConsumePurchaseListener consumes
        // the entry whose e() equals purchaseId and whose f() is 0.
        if (!connected) return;

        client.a(5, c.g.b.a.f.IN_APP.a(), new ConsumePurchaseListener(this, purchaseId));
    }
}
