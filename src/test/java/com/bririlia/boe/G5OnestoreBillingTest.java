/*
 * Drives ONE store billing through GameJNIHelper the way native code does, and checks the
 * onOnestore callbacks that each step produces, drained and filtered by BillingRun.answers. Each
 * test gets a fresh BillingRun, so the billing managers start unconnected. The tests cover the
 * product list, purchase with key checking, completion and consumption, requests made while
 * connecting, and requests made before any init.
 */
package com.bririlia.boe;

import android.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.List;
import java.util.Locale;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** G5: ONE store billing, called as the game's native code calls GameJNIHelper. */
@RunWith(RobolectricTestRunner.class)
public class G5OnestoreBillingTest {

    /**
     * Generated once and kept for every test of the class; setUp only creates it while it is still
     * null.
     */
    private static KeyPair storeKeys;
    private BillingRun run;

    @Before
    public void setUp() throws Exception {
        if (storeKeys == null) {
            storeKeys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        }
        run = new BillingRun();
    }

    /**
     * The public key's encoding as Base64 with no line breaks, the form initOnestore is handed.
     */
    private static String publicKey() {
        return Base64.encodeToString(storeKeys.getPublic().getEncoded(), Base64.NO_WRAP);
    }

    /**
     * Only callbacks starting with onOnestore count, and the call empties the record, so each
     * assertion sees just what happened since the one before.
     */
    private List<String> answers() throws InterruptedException {
        return run.answers("onOnestore");
    }

    @Test
    public void productsPurchaseCompleteAndConsume() throws Exception {
        GameJNIHelper.initOnestore(publicKey());
        // Drains the connection's own callbacks so that the product assertion sees only product
        // answers.
        answers();
        GameJNIHelper.onestoreGetProductsList("gem_100, gem_500");
        // Each product line ends with the default locale's country, so the expected text is built
        // from it.
        String country = Locale.getDefault().getCountry();
        assertEquals(asList("onOnestoreProductInfoRefresh gem_100 1100.0 KRW 1100.0 " + country + " KRW",
                "onOnestoreProductInfoRefresh gem_500 5500.0 KRW 5500.0 " + country + " KRW",
                "onOnestoreProductListRequestCompleted"), answers());

        // Without a pay call first, the purchase answers canceled and echoes request id 1001.
        GameJNIHelper.onestorePurchase(1001L, "gem_100", "player");
        assertEquals(singletonList("onOnestorePurchaseCanceled 1001"), answers());

        c.g.b.a.v.pay("gem_100", storeKeys.getPrivate());
        GameJNIHelper.onestorePurchase(1002L, "gem_100", "player");
        List<String> paid = answers();
        assertEquals(1, paid.size());
        // The OK line, split on spaces, holds the name, the request id, the purchase id and the
        // order id.
        String[] ok = paid.get(0).split(" ");
        assertEquals("onOnestorePurchaseOK 1002", ok[0] + " " + ok[1]);
        String purchaseId = ok[2];
        String orderId = ok[3];
        // A pending line gives request id, product, purchase id and order id.
        String pending = "onOnestoreTryCompleteIAP 1002 gem_100 " + purchaseId + " " + orderId;

        // Until it is consumed, the paid item shows up both in the uncompleted check and in a
        // completion try for its product, each followed by its own completion line.
        GameJNIHelper.onestoreCheckUncompletedIAP();
        assertEquals(asList(pending, "onOnestoreCheckUncompletedIAPCompleted"), answers());
        GameJNIHelper.onestoreTryCompleteIAP("gem_100");
        assertEquals(asList(pending, "onOnestoreTryCompleteIAPCompleted gem_100"), answers());

        // Consuming takes the purchase id; after it, a completion try for gem_100 finds nothing.
        GameJNIHelper.onestoreConsumePurchasedItem(purchaseId);
        answers();
        GameJNIHelper.onestoreTryCompleteIAP("gem_100");
        assertEquals(singletonList("onOnestoreTryCompleteIAPNotFound gem_100"), answers());
    }

    @Test
    public void purchaseIsAcceptedOnlyWithTheInitKeysSignature() throws Exception {
        GameJNIHelper.initOnestore(publicKey());
        answers();

        // Paying with a private key other than the init pair's makes purchase 2001 answer failed.
        c.g.b.a.v.pay("gem_500", KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate());
        GameJNIHelper.onestorePurchase(2001L, "gem_500", "player");
        assertEquals(singletonList("onOnestorePurchaseFailed 2001"), answers());
        // The refused purchase was consumed, so nothing is left to complete.
        GameJNIHelper.onestoreCheckUncompletedIAP();
        assertEquals(singletonList("onOnestoreCheckUncompletedIAPCompleted"), answers());

        c.g.b.a.v.pay("gem_500", storeKeys.getPrivate());
        GameJNIHelper.onestorePurchase(2002L, "gem_500", "player");
        List<String> paid = answers();
        assertTrue(paid.toString(), paid.size() == 1 && paid.get(0).startsWith("onOnestorePurchaseOK 2002 "));
        // The purchase id is the third field of the OK line.
        GameJNIHelper.onestoreConsumePurchasedItem(paid.get(0).split(" ")[2]);
        answers();
    }

    @Test
    public void requestsMadeWhileConnectingRunAfterIt() throws Exception {
        // No answers() call comes between init and the requests, so they are made while still
        // connecting and must answer after it, in the order they were made.
        GameJNIHelper.initOnestore(publicKey());
        GameJNIHelper.onestoreGetProductsList("gem_500");
        GameJNIHelper.onestoreCheckUncompletedIAP();
        assertEquals(asList(
                "onOnestoreProductInfoRefresh gem_500 5500.0 KRW 5500.0 " + Locale.getDefault().getCountry() + " KRW",
                "onOnestoreProductListRequestCompleted",
                "onOnestoreCheckUncompletedIAPCompleted"), answers());
    }

    @Test
    public void requestsWithoutConnectionAnswerFailed() throws Exception {
        GameJNIHelper.onestoreGetProductsList("gem_100");
        GameJNIHelper.onestoreCheckUncompletedIAP();
        // Without init, each request answers failed: the product list with code 0 and the
        // uncompleted check with -1.
        assertEquals(asList("onOnestoreProductListRequestFailed 0 ONE store getProductsList not initialized",
                "onOnestoreCheckUncompletedIAPFailed -1 ONE store checkUncompletedIAP not initialized"), answers());
    }
}
