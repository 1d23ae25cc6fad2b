/*
 * Stand-in for the ONE store IAP SDK's product detail (obfuscated name kept as the callers use it).
 */
package c.g.b.a;

public class i {

    private final String productId;
    private final String price;

    i(String productId, String price) {
        this.productId = productId;
        this.price = price;
    }

    /** Price as a numeric string, in KRW. */
    public String a() {
        return price;
    }

    public String b() {
        return productId;
    }
}
