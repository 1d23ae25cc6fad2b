/*
 * Stand-in for the ONE store IAP SDK's result codes (obfuscated name kept as the callers use it).
 */
package c.g.b.a;

public enum g {
    RESULT_OK(0, "Success"),
    RESULT_USER_CANCELED(1, "Payment was cancelled by the user"),
    RESULT_ITEM_UNAVAILABLE(4, "The product is not in the store's catalogue"),
    RESULT_ITEM_NOT_OWNED(9, "The purchase is not owned"),
    RESULT_NEED_LOGIN(10, "Login to the store is needed");

    private final int code;
    private final String description;

    g(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int a() {
        return code;
    }

    public String b() {
        return description;
    }

    @Override
    public String toString() {
        return name() + "(" + code + ", " + description + ")";
    }
}
