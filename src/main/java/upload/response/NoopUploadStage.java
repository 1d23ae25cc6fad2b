/*
 * Stage with no payload that always succeeds, returns itself from checkResponse for any endpoint
 * and ignores failures; createUploadInfo wraps its file and serviceName fields in an IdUrl.
 */
package upload.response;

import net.welrolor.IdUrl;
import sos.model.ApiEndpoint;

public class NoopUploadStage implements UploadStage<EmptyPayload>{

    String serviceName;

    String file;

    @Override
    public IdUrl createUploadInfo() {
        return new IdUrl(this.file, this.serviceName);
    }

    @Override
    public UploadStage<EmptyPayload> checkResponse(ApiEndpoint apiInfo) {
        return this;
    }

    @Override
    public boolean isSuccess() {
        return true;
    }

    @Override
    public void handleFailure() {}
}
