/*
 * Runs one API call whose JSON body is turned into a ServerMessage and wrapped in a
 * MessageUploadStage. HttpRequestTask.call() drives each attempt: it calls getUrl and
 * getExtraParams to build the request, then parseResponse and buildResponse once the response
 * passes its checks. The URL path is the endpoint's path template filled by String.format with the
 * parameter's names. When an interceptor is present, it may rewrite both the parameters and the
 * final URL.
 */
package transfer.request;

import sos.model.ApiEndpoint;

import app.upload.net.JsonMapper;

import net.welrolor.TransferStats;

import upload.info.FileChunkUploadInfo;
import upload.info.UploadInfo;
import upload.listener.ChunkUploadCallback;
import upload.listener.ParamProcessor;
import upload.response.MessageUploadStage;
import upload.response.ServerMessage;
import upload.response.UploadResponse;
import upload.response.UploadStage;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Запрос, ответ которого разбирается в {@link ServerMessage}.
 */
public class ConfigRequest extends HttpRequestTask {
    public ConfigRequest(File cacheRootDir, ApiEndpoint requestType, UploadInfo parameter, String udServer,
                         int maxRetryCount, ParamProcessor httpRequestInterceptor, ChunkUploadCallback retryListener) {
        super(cacheRootDir, requestType, parameter, udServer, maxRetryCount, httpRequestInterceptor, retryListener);
    }

    @Override
    RequestResult buildResponse(ApiEndpoint requestType, UploadStage responseBody, TransferStats transferStats) {
        // The cast holds because parseResponse below always returns a MessageUploadStage; pairing
        // this class with a different parser would throw ClassCastException here.
        MessageUploadStage uploadStatus = (MessageUploadStage) responseBody;
        return new RequestResult(requestType, uploadStatus, transferStats);
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // Without a parameter there is nothing to send, so null is returned instead of an empty
        // map, and the interceptor is not consulted.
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
        // Only the two upload endpoints carry a unit index; for them the parameter must be a
        // FileChunkUploadInfo or this cast throws.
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
        // A positive endpoint port is put into the URL; otherwise the three-argument URL
        // constructor leaves the port unset and the scheme's default port is used.
        if (requestType.getPort() > 0) {
            url = new URL(requestType.getScheme(), udServer, requestType.getPort(), String.format(requestType.getPath(), parameter.getNames()));
        } else {
            url = new URL(requestType.getScheme(), udServer, String.format(requestType.getPath(), parameter.getNames()));
        }

        // The interceptor's resolveValue result is returned in place of the built URL, so it has
        // the final say on host and path.
        if (httpRequestInterceptor != null) {
            return httpRequestInterceptor.resolveValue(url.toString());
        }
        return url.toString();
    }

    @Override
    UploadStage parseResponse(UploadResponse response) throws JSONException {
        // A body that is not a JSON object throws JSONException. That exception is not a
        // SosException, so the task can retry it.
        ServerMessage session = JsonMapper.sessionFromJson(new JSONObject(response.getResponseBody()));
        // The parsed message is wrapped so that call() can run the common UploadStage checks on
        // it.
        MessageUploadStage stage = new MessageUploadStage();
        stage.setMessage(session);
        return stage;
    }
}
