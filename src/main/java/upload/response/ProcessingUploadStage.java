/*
 * Stage wrapping a ProcessingStatus that counts as a success only once the state is DONE, and then
 * yields the result's id and url. checkResponse accepts any endpoint and handleFailure does
 * nothing.
 */
package upload.response;

import net.welrolor.IdUrl;
import sos.model.ApiEndpoint;

public class ProcessingUploadStage implements UploadStage<ProcessingStatus> {

    ProcessingStatus status;

    public void setStatus(ProcessingStatus status) {
        this.status = status;
    }

    @Override
    public IdUrl createUploadInfo() {

        // Without a status this returns null; with one, details must also be set, because its id
        // and url are read directly.
        if(this.status != null) {

            IdUrl idUrl = new IdUrl();
            idUrl.setId(this.status.details.id);
            idUrl.setUrl(this.status.details.url);

            return idUrl;
        }
        return null;
    }

    public ProcessingStatus getStatus() {
        return status;
    }

    @Override
    public boolean isSuccess() {
        return (this.status != null && this.status.getState() == ProcessingStatus.ProcessingState.DONE);
    }

    @Override
    public UploadStage<ProcessingStatus> checkResponse(ApiEndpoint apiInfo) {
        return this;
    }

    @Override
    public void handleFailure() {

    }
}
