/*
 * Runs an API call whose response body is parsed with JsonMapper.chunkResultFromJson, so a body
 * that is not a JSON object fails the attempt. The parsed value is dropped, and an empty
 * NoopUploadStage is returned for HttpRequestTask.call() to check and wrap. The path is the
 * endpoint template formatted with the parameter's names, and an interceptor, when present, may
 * rewrite the parameters and the URL.
 */
package transfer.request;

import sos.model.ApiEndpoint;

import app.upload.net.JsonMapper;

import net.welrolor.TransferStats;

import upload.info.FileChunkUploadInfo;
import upload.info.UploadInfo;
import upload.listener.ChunkUploadCallback;
import upload.listener.ParamProcessor;
import upload.response.NoopUploadStage;
import upload.response.UploadResponse;
import upload.response.UploadStage;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Запрос, ответ которого разбирается, но в результат не попадает:
 * возвращается пустой {@link NoopUploadStage}.
 */
public class StatusRequest extends HttpRequestTask {
    public StatusRequest(File cacheRootDir, ApiEndpoint requestType, UploadInfo parameter, String udServer,
                         int maxRetryCount, ParamProcessor httpRequestInterceptor, ChunkUploadCallback retryListener) {
        super(cacheRootDir, requestType, parameter, udServer, maxRetryCount, httpRequestInterceptor, retryListener);
    }

    @Override
    RequestResult buildResponse(ApiEndpoint requestType, UploadStage responseBody, TransferStats transferStats) {
        // The cast holds because parseResponse below always returns a NoopUploadStage.
        NoopUploadStage uploadStatus = (NoopUploadStage) responseBody;
        return new RequestResult(requestType, uploadStatus, transferStats);
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // Without a parameter, null is returned before the interceptor is consulted.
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
        // For upload endpoints the parameter must be a FileChunkUploadInfo, since its unit index
        // goes into the tag.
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
        // No port is passed, so the URL uses the scheme's default port.
        URL url = new URL(requestType.getScheme(), udServer, String.format(requestType.getPath(), parameter.getNames()));
        // When an interceptor is present, its resolveValue result is returned instead of the built
        // URL.
        if (httpRequestInterceptor != null) {
            return httpRequestInterceptor.resolveValue(url.toString());
        }
        return url.toString();
    }

    @Override
    UploadStage parseResponse(UploadResponse response) throws JSONException {
        // Результат разбора не используется
        JsonMapper.chunkResultFromJson(new JSONObject(response.getResponseBody()));
        // Every successful parse yields a new empty stage; nothing from the body reaches the
        // result.
        return new NoopUploadStage();
    }
}
