/*
 * Runs a geo-IP API call whose JSON body JsonMapper.resultFromJson turns into an UploadStage,
 * which buildResponse expects to be an UploadStatus. The path template is filled with the
 * parameter's service code, except for GEOIPLOCATION_UPDATE, whose path is used unformatted, and
 * the URL always carries the endpoint's port. HttpRequestTask.call() drives the attempts and calls
 * these overrides in order: getUrl, getExtraParams, then parseResponse and buildResponse.
 */
package transfer.request;

import sos.model.ApiEndpoint;

import app.upload.net.JsonMapper;

import net.welrolor.TransferStats;

import upload.info.FileChunkUploadInfo;
import upload.info.UploadInfo;
import upload.listener.ChunkUploadCallback;
import upload.listener.ParamProcessor;
import upload.response.UploadResponse;
import upload.response.UploadStage;
import upload.response.UploadStatus;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
  * Запрос, путь которого форматируется кодом сервиса (кроме GEOIPLOCATION_UPDATE).
  */
public class GeoIpRequest extends HttpRequestTask {
    public GeoIpRequest(File cacheRootDir, ApiEndpoint requestType, UploadInfo parameter, String udServer,
                        int maxRetryCount, ParamProcessor httpRequestInterceptor, ChunkUploadCallback retryListener) {
        super(cacheRootDir, requestType, parameter, udServer, maxRetryCount, httpRequestInterceptor, retryListener);
    }

    @Override
    RequestResult buildResponse(ApiEndpoint requestType, UploadStage responseBody, TransferStats transferStats) {
        // This holds only if resultFromJson returns an UploadStatus; any other UploadStage type
        // throws ClassCastException here.
        UploadStatus uploadStatus = (UploadStatus) responseBody;
        return new RequestResult(requestType, uploadStatus, transferStats);
    }

    @Override
    public Map<String, Object> getExtraParams() {
        // No parameter means no extra parameters: null is returned and the interceptor is skipped.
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
        // Upload endpoints add their unit index, which requires the parameter to be a
        // FileChunkUploadInfo.
        if (requestType == ApiEndpoint.NORMAL_UPLOAD || requestType == ApiEndpoint.CHUNK_UPLOAD) {
            logTag.append(new StringBuilder().append("(UnitIndex:").append(((FileChunkUploadInfo)parameter).getUnitIndex()).append(")").toString());
        }
        return logTag.toString();
    }

    @Override
    public String getUrlPath() {
        String urlPath;
        // GEOIPLOCATION_UPDATE's path is taken as is; every other endpoint's path is a format
        // template, so a template such as "/geo/%s" with service code "abc" becomes "/geo/abc".
        if (ApiEndpoint.GEOIPLOCATION_UPDATE != requestType) {
            urlPath = String.format(requestType.getPath(), parameter.getServiceCode());
        } else {
            urlPath = requestType.getPath();
        }

        return urlPath;
    }

    @Override
    public String getUrl() throws MalformedURLException {
        String urlPath;
        // Repeats the path choice of getUrlPath, so the two must be changed together.
        if (ApiEndpoint.GEOIPLOCATION_UPDATE != requestType) {
            urlPath = String.format(requestType.getPath(), parameter.getServiceCode());
        } else {
            urlPath = requestType.getPath();
        }
        // The port is passed whatever its value; for java.net.URL a port of -1 means the scheme's
        // default port.
        URL url = new URL(requestType.getScheme(), udServer, requestType.getPort(), urlPath);

        if (httpRequestInterceptor != null) {
            return httpRequestInterceptor.resolveValue(url.toString());
        }
        return url.toString();
    }

    @Override
    UploadStage parseResponse(UploadResponse response) throws JSONException {
        // Parsing is left wholly to JsonMapper; a body that is not a JSON object throws
        // JSONException from the JSONObject constructor.
        return JsonMapper.resultFromJson(new JSONObject(response.getResponseBody()));
    }
}
