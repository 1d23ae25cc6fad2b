/*
 * Runs the same billing steps as the ONE store test against Google Play through GameJNIHelper,
 * checking the onGplay callbacks after each. A prior BillingClient.pay with only the product id
 * lets a purchase succeed, and prices come in USD as a formatted string and an amount.
 */
package com.bririlia.boe;

import com.android.billingclient.api.BillingClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Locale;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;

/** G6: Google Play billing, called as the game's native code calls GameJNIHelper. */
@RunWith(RobolectricTestRunner.class)
public class G6GplayBillingTest {

    private BillingRun run;

    @Before
    public void setUp() throws Exception {
        run = new BillingRun();
    }

    /**
     * Keeps only onGplay callbacks and empties the record for the next step.
     */
    private List<String> answers() throws InterruptedException {
        return run.answers("onGplay");
    }

    @Test
    public void productsPurchaseCompleteAndConsume() throws Exception {
        GameJNIHelper.initGplay();
        // Discards the connection callbacks before querying products.
        answers();
        GameJNIHelper.gplayGetProductsList("gem_100, gem_500");
        String country = Locale.getDefault().getCountry();
        // Each line gives the product id, the formatted price, the amount, the default locale's
        // country and the currency.
        assertEquals(asList("onGplayProductInfoRefresh gem_100 $0.99 0.99 " + country + " USD",
                "onGplayProductInfoRefresh gem_500 $4.99 4.99 " + country + " USD",
                "onGplayProductListRequestCompleted"), answers());

        // Without BillingClient.pay first, the purchase answers canceled with request id 3001.
        GameJNIHelper.gplayPurchase(3001L, "gem_100", "player");
        assertEquals(singletonList("onGplayPurchaseCanceled 3001"), answers());

        BillingClient.pay("gem_100");
        GameJNIHelper.gplayPurchase(3002L, "gem_100", "player");
        List<String> paid = answers();
        assertEquals(1, paid.size());
        // After the request id come the order id and the purchase token, and the pending line
        // repeats both after the product.
        String[] ok = paid.get(0).split(" ");
        assertEquals("onGplayPurchaseOK 3002", ok[0] + " " + ok[1]);
        String orderId = ok[2];
        String token = ok[3];
        String pending = "onGplayTryCompleteIAP 3002 gem_100 " + orderId + " " + token;

        // Until it is consumed, the purchase is reported by the uncompleted check and by a
        // completion try for gem_100.
        GameJNIHelper.gplayCheckUncompletedIAP();
        assertEquals(asList(pending, "onGplayCheckUncompletedIAPCompleted"), answers());
        GameJNIHelper.gplayTryCompleteIAP("gem_100");
        assertEquals(asList(pending, "onGplayTryCompleteIAPCompleted gem_100"), answers());

        // Here consuming takes the purchase token, after which the completion try finds nothing.
        GameJNIHelper.gplayConsumePurchasedItem(token);
        answers();
        GameJNIHelper.gplayTryCompleteIAP("gem_100");
        assertEquals(singletonList("onGplayTryCompleteIAPNotFound gem_100"), answers());
    }

    @Test
    public void requestsMadeWhileConnectingRunAfterIt() throws Exception {
        // Made while still connecting; unlike ONE store, the answers do not follow the call order.
        GameJNIHelper.initGplay();
        GameJNIHelper.gplayGetProductsList("gem_500");
        GameJNIHelper.gplayCheckUncompletedIAP();
        // The purchase check answers at once, the product query when the store answers.
        assertEquals(asList("onGplayCheckUncompletedIAPCompleted",
                "onGplayProductInfoRefresh gem_500 $4.99 4.99 " + Locale.getDefault().getCountry() + " USD",
                "onGplayProductListRequestCompleted"), answers());
    }

    @Test
    public void requestsWithoutConnectionAnswerFailed() throws Exception {
        // With no init, both requests fail: code 0 for the product list and -1 for the uncompleted
        // check.
        GameJNIHelper.gplayGetProductsList("gem_100");
        GameJNIHelper.gplayCheckUncompletedIAP();
        assertEquals(asList("onGplayProductListRequestFailed 0 Google Billing getProductsList not initialized",
                "onGplayCheckUncompletedIAPFailed -1 Google Billing checkUncompletedIAP not initialized"), answers());
    }
}
