/*
 * Stand-in for the ONE store IAP SDK's product type (obfuscated name kept as the callers use it).
 */
package c.g.b.a;

public enum f {
    IN_APP("inapp");

    private final String type;

    f(String type) {
        this.type = type;
    }

    /** The type string passed to the client's queries. */
    public String a() {
        return type;
    }
}
