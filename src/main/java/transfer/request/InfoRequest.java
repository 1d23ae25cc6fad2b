/*
 * Runs an API call whose JSON body JsonMapper.videoListFromJson turns into a ProcessingStatus,
 * which is wrapped in a ProcessingUploadStage for HttpRequestTask.call(). The endpoint path is
 * formatted with the parameter's names, and the endpoint's port is used only when it is positive.
 * When an interceptor is present, it may rewrite the parameters and the URL.
 */
package transfer.request;

import sos.model.ApiEndpoint;

import app.upload.net.JsonMapper;

import net.welrolor.TransferStats;

import upload.info.FileChunkUploadInfo;
import upload.info.UploadInfo;
import upload.listener.ChunkUploadCallback;
import upload.listener.ParamProcessor;
import upload.response.ProcessingStatus;
import upload.response.ProcessingUploadStage;
import upload.response.UploadResponse;
import upload.response.UploadStage;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Запрос, ответ которого разбирается в {@link ProcessingStatus}.
 */
public class InfoRequest extends HttpRequestTask {
    public InfoRequest(File cacheRootDir, ApiEndpoint requestType, UploadInfo parameter, String udServer,
                       int maxRetryCount, ParamProcessor httpRequestInterceptor, ChunkUploadCallback retryListener) {
        super(cacheRootDir, requestType, parameter, udServer, maxRetryCount, httpRequestInterceptor, retryListener);
    }

    @Override
    RequestResult buildResponse(ApiEndpoint requestType, UploadStage responseBody, TransferStats transferStats) {
        // The cast succeeds both for the ProcessingUploadStage built in parseResponse and for the
        // null it can return.
        ProcessingUploadStage uploadStatus = (ProcessingUploadStage) responseBody;
        return new RequestResult(requestType, uploadStatus, transferStats);
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // Without a parameter, null is returned and the interceptor is not called.
        if (parameter == null) {
            return null;
        }

        if (httpRequestInterceptor != null) {
            return httpRequestInterceptor.processParams(parameter.getParams());
        }
        return parameter.getParams();
    }

    @Override
    public String getLogTag() {
        StringBuffer logTag = new StringBuffer(new StringBuilder().append(HttpRequestTask.class.getSimpleName()).append("[").append(requestId).append("]").append(requestType).toString());
        // Upload endpoints need a FileChunkUploadInfo parameter for this cast to succeed.
        if (requestType == ApiEndpoint.NORMAL_UPLOAD || requestType == ApiEndpoint.CHUNK_UPLOAD) {
            logTag.append(new StringBuilder().append("(UnitIndex:").append(((FileChunkUploadInfo)parameter).getUnitIndex()).append(")").toString());
        }
        return logTag.toString();
    }

    @Override
    public String getUrlPath() {
        return String.format(requestType.getPath(), parameter.getNames());
    }

    @Override
    public String getUrl() throws MalformedURLException {
        URL url;
        // A positive port goes into the URL; otherwise the scheme's default port applies.
        if (requestType.getPort() > 0) {
            url = new URL(requestType.getScheme(), udServer, requestType.getPort(), String.format(requestType.getPath(), parameter.getNames()));
        } else {
            url = new URL(requestType.getScheme(), udServer, String.format(requestType.getPath(), parameter.getNames()));
        }

        // When an interceptor is present, the URL it returns replaces the one just built.
        if (httpRequestInterceptor != null) {
            return httpRequestInterceptor.resolveValue(url.toString());
        }
        return url.toString();
    }

    @Override
    UploadStage parseResponse(UploadResponse response) throws JSONException {
        ProcessingStatus result = JsonMapper.videoListFromJson(new JSONObject(response.getResponseBody()));
        ProcessingUploadStage stage = null;
        // A null status from the mapper gives a null stage rather than an empty one, and that null
        // is what parseResponse returns.
        if (result != null) {
            stage = new ProcessingUploadStage();
            stage.setStatus(result);
        }
        return stage;
    }
}
