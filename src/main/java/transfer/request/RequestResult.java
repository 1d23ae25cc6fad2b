/*
 * Carries the outcome of one finished request: the endpoint, the parsed response stage and the
 * transfer stats, as created by buildResponse in each request class.
 */
package transfer.request;

import sos.model.ApiEndpoint;

import net.welrolor.IdUrl;
import net.welrolor.TransferStats;

import upload.response.UploadStage;

public class RequestResult<T extends UploadStage> {
    private ApiEndpoint requestType;
    private T responseBody;
    private TransferStats transferStats;

    public RequestResult(ApiEndpoint requestType, T responseBody, TransferStats transferStats) {
        this.requestType = requestType;
        this.responseBody = responseBody;
        this.transferStats = transferStats;
    }


    /**
     * Delegates to the stage's createUploadInfo on every call, so it needs a non-null
     * responseBody.
     */
    public IdUrl getResult() {
        return responseBody.createUploadInfo();
    }

    public TransferStats getTransferStats() {
        return transferStats;
    }

    public T getResponseBody() {
        return responseBody;
    }

    /**
     * Success is decided by the stage alone, not by the HTTP status or the transfer stats.
     */
    public boolean isSuccess() {
        return responseBody.isSuccess();
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append(RequestResult.class.getSimpleName());
        builder.append("[");
        builder.append("requestType=");
        builder.append(requestType);
        builder.append(", responseBody=");
        builder.append(responseBody);
        builder.append(", fileDataTransferInfo=");
        builder.append(transferStats);
        builder.append("]");
        return builder.toString();
    }
}
