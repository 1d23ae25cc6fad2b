/*
 * SDK versions, declared in ascending order with codes rising by one. SosClient decides on
 * upgrades with compareTo, which follows declaration order rather than code, so a new version must
 * be appended after V_1_1_0 and become LATEST_VERSION there.
 */
package sos.model;

/**
 * <PRE>
 * SOS SDK 버전 정의
 * </PRE>
 **/
public enum SdkVersion implements Comparable<SdkVersion> {

    V_1_0_0(1 , 1, 0 ,  0),
    V_1_0_1(2 , 1, 0 ,  1),
    V_1_0_2(3 , 1, 0 ,  2),
    V_1_0_3(4 , 1, 0 ,  3),
    V_1_0_4(5 , 1, 0 ,  4),
    V_1_0_5(6 , 1, 0 ,  5),
    V_1_0_6(7 , 1, 0 ,  6),
    V_1_0_7(8 , 1, 0 ,  7),
    V_1_0_8(9 , 1, 0 ,  8),
    V_1_0_9(10, 1, 0 ,  9),
    V_1_0_10(11,1, 0 , 10),
    V_1_1_0(12, 1, 1 , 0);

    private int code;
    private int major;
    private int minor;
    private int patch;

    private SdkVersion(final int code, final int major, final int minor, final int patch){
        this.code 	= code;
        this.major 	= major;
        this.minor 	= minor;
        this.patch 	= patch;
    }

    /**
     * Linear scan over the values; an unknown code throws IllegalArgumentException.
     */
    public static final SdkVersion fromCode(final int code) {
        SdkVersion[] types = SdkVersion.values().clone();
        for (SdkVersion type : types) if (type.code == code) return type;

        throw new IllegalArgumentException(SdkVersion.class.getSimpleName() + "[Invalid Version Code : " + code + "]");
    }

    public int getCode() {
        return code;
    }

    /**
     * Formats the parts with %d, e.g. V_1_1_0 gives "1.1.0" and V_1_0_10 gives "1.0.10".
     */
    public final String getVersionName() {
        return String.format("%d.%d.%d", major, minor, patch);
    }
}
