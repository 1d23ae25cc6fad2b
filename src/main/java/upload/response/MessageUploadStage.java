/*
 * Stage that always reports success, passes checkResponse for any endpoint and does nothing on
 * failure, while holding a ServerMessage set from outside. createUploadInfo builds an IdUrl from
 * the package-private file and serviceName fields.
 */
package upload.response;

import net.welrolor.IdUrl;
import sos.model.ApiEndpoint;

public class MessageUploadStage implements UploadStage<ServerMessage> {

    String serviceName;

    String file;

    public void setMessage(ServerMessage message) {
        this.message = message;
    }


    ServerMessage message;

    @Override
    public IdUrl createUploadInfo() {
        return new IdUrl(this.file, this.serviceName);
    }

    public ServerMessage getMessage() {
        return message;
    }

    @Override
    public UploadStage<ServerMessage> checkResponse(ApiEndpoint apiInfo) {
        return this;
    }

    @Override
    public boolean isSuccess() {
        return true;
    }

    @Override
    public void handleFailure() {}
}
