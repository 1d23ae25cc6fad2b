/*
 * Contract for a parsed server response: check it against the endpoint that was called, report
 * success, react to failure and produce the resulting IdUrl.
 */
package upload.response;

import net.welrolor.IdUrl;
import sos.model.ApiEndpoint;

public interface UploadStage<T> {


    UploadStage<T> checkResponse(ApiEndpoint apiInfo);

    boolean isSuccess();

    void handleFailure();

    IdUrl createUploadInfo();
}
