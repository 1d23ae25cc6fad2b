/*
 * Stand-in for the game's native code (the C++ side of GameJNIHelper): a Robolectric shadow whose
 * methods take the place of GameJNIHelper's native callbacks. Each callback prints one line, its
 * name and its arguments, and the line is also kept in calls.
 */
package standin;

import com.bririlia.boe.GameJNIHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GameJNIHelper.class)
public class ShadowGameJNIHelper {
    /** Every callback line so far, in order. */
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    private static void print(String name, Object... args) {
        StringBuilder line = new StringBuilder(name);
        for (Object arg : args) {
            line.append(' ').append(arg);
        }
        calls.add(line.toString());
        System.out.println(line);
    }

    @Implementation
    public static void onOnestoreProductListRequestCompleted() {
        print("onOnestoreProductListRequestCompleted");
    }

    @Implementation
    public static void onOnestoreProductInfoRefresh(String productId, String title, double price, String sku, String type) {
        print("onOnestoreProductInfoRefresh", productId, title, price, sku, type);
    }

    @Implementation
    public static void onOnestoreProductListRequestFailed(int code, String message) {
        print("onOnestoreProductListRequestFailed", code, message);
    }

    @Implementation
    public static void onOnestorePurchaseOK(long timestamp, String productId, String orderId) {
        print("onOnestorePurchaseOK", timestamp, productId, orderId);
    }

    @Implementation
    public static void onOnestorePurchaseFailed(long timestamp) {
        print("onOnestorePurchaseFailed", timestamp);
    }

    @Implementation
    public static void onOnestorePurchaseCanceled(long timestamp) {
        print("onOnestorePurchaseCanceled", timestamp);
    }

    @Implementation
    public static void onOnestoreTryCompleteIAP(long timestamp, String productId, String orderId, String devPayload) {
        print("onOnestoreTryCompleteIAP", timestamp, productId, orderId, devPayload);
    }

    @Implementation
    public static void onOnestoreTryCompleteIAPCompleted(String productId) {
        print("onOnestoreTryCompleteIAPCompleted", productId);
    }

    @Implementation
    public static void onOnestoreTryCompleteIAPNotFound(String productId) {
        print("onOnestoreTryCompleteIAPNotFound", productId);
    }

    @Implementation
    public static void onOnestoreCheckUncompletedIAPCompleted() {
        print("onOnestoreCheckUncompletedIAPCompleted");
    }

    @Implementation
    public static void onOnestoreCheckUncompletedIAPFailed(int responseCode, String errorMessage) {
        print("onOnestoreCheckUncompletedIAPFailed", responseCode, errorMessage);
    }

    @Implementation
    public static void onGsiLoginOK(String id, String token, String displayName, String email) {
        print("onGsiLoginOK", id, token, displayName, email);
    }

    @Implementation
    public static void onGsiLoginFailed() {
        print("onGsiLoginFailed");
    }

    @Implementation
    public static void onGsiLogoutOK() {
        print("onGsiLogoutOK");
    }

    @Implementation
    public static void onAdMobAdPlayableChanged(String unitId, boolean playable) {
        print("onAdMobAdPlayableChanged", unitId, playable);
    }

    @Implementation
    public static void onAdMobAdPlay(String unitId) {
        print("onAdMobAdPlay", unitId);
    }

    @Implementation
    public static void onAdMobAdPlayFailed(String unitId) {
        print("onAdMobAdPlayFailed", unitId);
    }

    @Implementation
    public static void onAdMobAdClose(String unitId, boolean completed) {
        print("onAdMobAdClose", unitId, completed);
    }

    @Implementation
    public static void onGplayProductListRequestCompleted() {
        print("onGplayProductListRequestCompleted");
    }

    @Implementation
    public static void onGplayProductInfoRefresh(String productId, String title, double price, String sku, String type) {
        print("onGplayProductInfoRefresh", productId, title, price, sku, type);
    }

    @Implementation
    public static void onGplayProductListRequestFailed(int code, String message) {
        print("onGplayProductListRequestFailed", code, message);
    }

    @Implementation
    public static void onGplayPurchaseOK(long timestamp, String productId, String orderId) {
        print("onGplayPurchaseOK", timestamp, productId, orderId);
    }

    @Implementation
    public static void onGplayPurchaseFailed(long timestamp) {
        print("onGplayPurchaseFailed", timestamp);
    }

    @Implementation
    public static void onGplayPurchaseCanceled(long timestamp) {
        print("onGplayPurchaseCanceled", timestamp);
    }

    @Implementation
    public static void onGplayTryCompleteIAP(long timestamp, String productId, String orderId, String devPayload) {
        print("onGplayTryCompleteIAP", timestamp, productId, orderId, devPayload);
    }

    @Implementation
    public static void onGplayTryCompleteIAPCompleted(String productId) {
        print("onGplayTryCompleteIAPCompleted", productId);
    }

    @Implementation
    public static void onGplayTryCompleteIAPNotFound(String productId) {
        print("onGplayTryCompleteIAPNotFound", productId);
    }

    @Implementation
    public static void onGplayCheckUncompletedIAPCompleted() {
        print("onGplayCheckUncompletedIAPCompleted");
    }

    @Implementation
    public static void onGplayCheckUncompletedIAPFailed(int responseCode, String errorMessage) {
        print("onGplayCheckUncompletedIAPFailed", responseCode, errorMessage);
    }
}
