/*
 * Kinds of cached data; each kind sets one of its two keys and leaves the other null. getCacheSize
 * names the META_DATA directory after its primary key.
 */
package sos.model;

/**
 * <PRE>
 * 데이터 종류
 * </PRE>
 **/
public enum DataKind {

    SOS_VERSION_INFO_DATA     (null  ,"ver"),
    GEOIPLOCATION_DATA (null	,"gcd"),
    META_DATA          ("mdcd"  	, null);

    private String primaryKey;
    private String altKey;

    private DataKind(final String primaryKey, final String altKey) {
        this.primaryKey = primaryKey;
        this.altKey = altKey;
    }

    public String getAltKey() {
        return altKey;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }
}
