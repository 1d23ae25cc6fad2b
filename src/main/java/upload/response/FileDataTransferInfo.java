/*
 * Mutable holder for what the server returns about a transferred file: its id and url, an ip
 * address, a country code, the udServer value and an expiry time. Fields stay null, or -1 for the
 * expiry, until a setter fills them. Only id and url have getters, which UploadStatus reads to
 * build its result, and toString prints all fields.
 */
package upload.response;

public class FileDataTransferInfo {

    private String id = null;
    private String url = null;

    private String ipAddr = null;
    private String countryCode = null;

    private String udServer = null;

    /**
     * -1 means no expiry time has been set.
     */
    private long expiryTimeInMillis = -1;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIpAddr(String ipAddr) {
        this.ipAddr = ipAddr;
    }

    public void setUdServer(String udServer) {
        this.udServer = udServer;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {

        return FileDataTransferInfo.class.getSimpleName() + "{" +
                "id=" + this.id +
                ", url=" + this.url +
                ", ipAddr=" + this.ipAddr +
                ", countryCode=" + this.countryCode +
                ", udServer=" + this.udServer +
                ", expiryTimeInMillis=" + this.expiryTimeInMillis +
                '}';
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getUrl() {
        return this.url;
    }

    public void setExpiryTimeInMillis(long expiryTimeInMillis) {
        this.expiryTimeInMillis = expiryTimeInMillis;
    }
}
