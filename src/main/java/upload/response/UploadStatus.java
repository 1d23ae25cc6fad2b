/*
 * Parsed upload reply with a numeric result code, a suspended flag and optional transfer info.
 * checkResponse throws SosException for three file-rejection codes, then accepts only SUCCESS, or
 * also CONTINUE on CHUNK_UPLOAD. A chunk that answers CONTINUE therefore passes the check while
 * isSuccess still reports false. handleFailure refreshes the client's geo-IP location only when
 * the suspended flag is set, and createUploadInfo copies id and url from the info when present.
 */
package upload.response;

import android.util.Log;

import net.welrolor.IdUrl;
import sos.core.SosClient;
import sos.model.ApiEndpoint;
import sos.model.ResponseCode;
import sos.model.SosException;

public class UploadStatus implements UploadStage<FileDataTransferInfo> {

    private static final String TAG = UploadStatus.class.getSimpleName();

    /**
     * Stays -1 until setCode is called.
     */
    private int code = -1;
    private boolean suspended = false;

    private FileDataTransferInfo info = null;

    public void setCode(int code) {
        this.code = code;
    }

    @Override
    public void handleFailure() {
        if(this.suspended) {
            Log.w(TAG, "[SOS : " + this.suspended + "] Setting Default GeoIpLocation...");
            SosClient.refreshGeoIpLocation();
        }
    }

    @Override
    public IdUrl createUploadInfo() {

        // Always returns a new IdUrl, left empty when no info was set, so the caller never gets
        // null here.
        IdUrl idUrl = new IdUrl();
        if(this.info != null) {
            idUrl.setId(this.info.getId());
            idUrl.setUrl(this.info.getUrl());
        }

        return idUrl;
    }

    @Override
    public String toString() {
        return UploadStatus.class.getSimpleName() + "[code=" + this.code +
                ", sos=" + this.suspended +
                ", message=" + this.info +
                ']';
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public void setInfo(FileDataTransferInfo info) {

        this.info = info;
    }

    @Override
    public boolean isSuccess() {
        return (this.code == ResponseCode.SUCCESS.getCode());
    }

    @Override
    public UploadStage checkResponse(ApiEndpoint apiInfo) {

        // These codes are checked before the endpoint switch, so on any endpoint they raise
        // SosException rather than IllegalStateException.
        if(this.code == ResponseCode.FILE_VALIDATION_ERROR.getCode()
                || this.code == ResponseCode.FILE_SIZE_LIMIT_ERROR.getCode()
                || this.code == ResponseCode.FILE_THUMBNAIL_CREATION_ERROR.getCode()) {

            throw new SosException(this.code, "|SUSPENDED BY SERVER|");
        }

        switch(apiInfo) {
            case CHUNK_UPLOAD:
                // this endpoint may also answer with CONTINUE
                if(this.code != ResponseCode.SUCCESS.getCode() && this.code != ResponseCode.CONTINUE.getCode()) {
                    throw new IllegalStateException("Incorrect Response Code : " + this.code);
                }
                break;
            default:
                if(this.code != ResponseCode.SUCCESS.getCode()) {
                    throw new IllegalStateException("Incorrect Response Code : " + this.code);
                }
        }

        return this;
    }
}
