/*
 * Raw HTTP result of an upload: the status code, the body text and the transfer statistics.
 * checkStatus is its only check and accepts exactly 200, so other 2xx codes such as 201 also throw
 * IllegalStateException.
 */
package upload.response;

import net.welrolor.TransferStats;

public class UploadResponse {

    protected int statusCode;
    protected String responseBody;
    protected TransferStats transferStats;

    public UploadResponse(int statusCode, String responseBody, TransferStats transferStats) {

        this.statusCode = statusCode;
        this.responseBody = responseBody;
        this.transferStats = transferStats;
    }

    public void checkStatus() {

        if(this.statusCode != 200) {
            throw new IllegalStateException("Incorrect Response Status Code : " + this.statusCode);
        }
    }

    public TransferStats getTransferStats() {
        return this.transferStats;
    }

    public String getResponseBody() {
        return this.responseBody;
    }

    @Override
    public String toString() {
        // The transfer stats are printed under the label fileDataTransferInfo.
        return UploadResponse.class.getSimpleName() + "[" + "statusCode=" + this.statusCode +
                ", responseBody=" + this.responseBody +
                ", fileDataTransferInfo=" + this.transferStats +
                ']';
    }
}
