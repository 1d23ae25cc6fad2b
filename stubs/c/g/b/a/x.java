/*
 * Stand-in for the ONE store IAP SDK's purchase data (obfuscated name kept as the callers use it).
 */
package c.g.b.a;

public class x {

    private final String developerPayload;
    private final String orderId;
    private final String productId;
    private final String purchaseData;
    private final String purchaseId;
    private final String signature;

    x(String developerPayload, String orderId, String productId, String purchaseData,
            String purchaseId, String signature) {
        this.developerPayload = developerPayload;
        this.orderId = orderId;
        this.productId = productId;
        this.purchaseData = purchaseData;
        this.purchaseId = purchaseId;
        this.signature = signature;
    }

    public String a() {
        return developerPayload;
    }

    public String b() {
        return orderId;
    }

    public String c() {
        return productId;
    }

    /** The signed JSON text of the purchase. */
    public String d() {
        return purchaseData;
    }

    public String e() {
        return purchaseId;
    }

    /** Purchase state; 0 is purchased (the stand-in keeps only purchased, unconsumed ones). */
    public int f() {
        return 0;
    }

    /** Base64 SHA512withRSA signature over d(). */
    public String g() {
        return signature;
    }
}
