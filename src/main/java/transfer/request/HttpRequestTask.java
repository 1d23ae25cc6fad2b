/*
 * Runs one HTTP request as a Callable, retrying failed attempts after a delay, and leaves the
 * request details to subclasses. call() builds each attempt from the abstract getUrl and
 * getExtraParams and sends it through HttpRequests. It then checks the HTTP status, lets the
 * subclass parse the body, checks that body for a server error and, for upload endpoints, records
 * the result in the on-disk cache before buildResponse wraps it. retryCount, the two timeouts and
 * isRetry are instance state that carries across attempts, so concurrent call() runs on one
 * instance would share them.
 */
package transfer.request;

import android.util.Log;

import sos.model.ApiEndpoint;
import sos.model.SosException;

import app.upload.net.CacheStore;
import app.upload.net.HttpRequests;
import app.upload.net.ReportUtils;

import net.welrolor.TransferStats;

import upload.info.FileChunkUploadInfo;
import upload.info.UploadInfo;
import upload.listener.ChunkUploadCallback;
import upload.listener.ParamProcessor;
import upload.response.UploadResponse;
import upload.response.UploadStage;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.json.JSONException;

/**
  * Выполняет HTTP-запрос с повторными попытками.
  */
abstract public class HttpRequestTask<T extends RequestResult<K>, K extends UploadStage> implements Callable<T> {
    private static final String TAG = "b";

    /**
     * Root directory handed to CacheStore when an upload result is cached.
     */
    protected File cacheRootDir;
    protected ApiEndpoint requestType;
    protected UploadInfo parameter;
    protected String udServer;
    /**
     * A random UUID fixed at construction; it tags every log line and is passed to HttpRequests on
     * every attempt, so all retries share one id.
     */
    protected String requestId = UUID.randomUUID().toString();
    /**
     * Number of retries after the first attempt: call() makes at most maxRetryCount + 1 attempts,
     * and 0 means a single attempt.
     */
    protected int maxRetryCount;
    /**
     * Index of the current attempt; call() resets it to 0 each time it starts.
     */
    protected int retryCount;
    /**
     * Connect timeout in milliseconds; it starts at 10000, and after a ConnectException call()
     * replaces it and keeps the new value for later attempts.
     */
    protected int connectTimeout;
    /**
     * Read timeout in milliseconds; it starts at 20000, and after a SocketTimeoutException call()
     * replaces it and keeps the new value.
     */
    protected int readTimeout;
    protected ParamProcessor httpRequestInterceptor;
    protected ChunkUploadCallback retryListener;
    /**
     * True once a failed attempt has been slept on, or when setRetry sets it before call(); it is
     * passed to executeRequest on every attempt.
     */
    protected boolean isRetry;


    public HttpRequestTask(File cacheRootDir, ApiEndpoint type, UploadInfo parameter, String udServer,
                           int maxRetryCount, ParamProcessor httpRequestInterceptor, ChunkUploadCallback retryListener) {
        this.cacheRootDir = cacheRootDir;
        this.requestType = type;
        this.parameter = parameter;
        this.udServer = udServer;
        this.maxRetryCount = maxRetryCount;
        this.retryCount = 0;
        this.httpRequestInterceptor = httpRequestInterceptor;
        this.retryListener = retryListener;
        this.connectTimeout = 10000;
        this.readTimeout = 20000;
        this.isRetry = false;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getMaxRetryCount() {
        return maxRetryCount;
    }

    public UploadInfo getParameter() {
        return parameter;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public String getRequestId() {
        return requestId;
    }

    public ApiEndpoint getRequestType() {
        return requestType;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public String getUdServer() {
        return udServer;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append(HttpRequestTask.class.getSimpleName());
        builder.append("{");
        builder.append("requestId=");
        builder.append(requestId);
        builder.append(", cacheRootDir=");
        builder.append(cacheRootDir);
        builder.append(", requestType=");
        builder.append(requestType);
        builder.append(", parameter=");
        builder.append(parameter);
        builder.append(", udServer=");
        builder.append(udServer);
        builder.append(", maxRetryCount=");
        builder.append(maxRetryCount);
        builder.append(", retryCount=");
        builder.append(retryCount);
        builder.append(", httpRequestInterceptor=");
        builder.append(httpRequestInterceptor);
        builder.append("}");
        return builder.toString();
    }

    /**
     * Lets a caller mark even the first attempt as a retry; call() sets the flag to true after its
     * first retry delay and never back to false.
     */
    public void setRetry(boolean retry) {
        isRetry = retry;
    }

    @Override
    public T call() throws IOException, InterruptedException, JSONException {
        // The loop ends only by return or throw: each failing attempt is either rethrown or
        // followed by a sleep and an increment of retryCount. With maxRetryCount 2, attempts run
        // at retryCount 0, 1 and 2, and a failure at 2 is rethrown because 2 < 2 is false.
        HttpURLConnection connection = null;
        // Пока не обработаем все попытки
        for(this.retryCount = 0; ; this.retryCount++) {
            // The interrupt flag is checked before connecting, after the response arrives and
            // before caching, so a cancelled task stops at the next stage boundary and is not
            // retried.
            try {
                // Проверим, не прервали ли нас
                if (Thread.currentThread().isInterrupted()) throw new InterruptedException("|INTERRUPTED|");
                // Откроем соединение
                connection = HttpRequests.openConnection(getUrl(), requestId, requestType, getExtraParams(),
                        connectTimeout, readTimeout, httpRequestInterceptor);
                // Выполним запрос
                UploadResponse response = HttpRequests.executeRequest(connection, requestId, requestType, getExtraParams(), isRetry,
                        retryListener);
                // By this point getExtraParams has run twice for this attempt, once for
                // openConnection and once for executeRequest, so an interceptor's processParams is
                // applied twice per attempt.
                Log.d(TAG, getLogTag() + "{RetryCount:" + retryCount + "} Response = " + response.toString());

                // Проверим, не прервали ли нас
                if (Thread.currentThread().isInterrupted()) throw new InterruptedException("|INTERRUPTED|");
                // Проверим статус
                response.checkStatus();
                // Разберем результат
                K responseBody = parseResponse(response);
                // Проверим ошибку в ответе
                responseBody.checkResponse(requestType).handleFailure();
                // Сообщим для отладки
                Log.d(TAG, getLogTag() + "{RetryCount:" + retryCount + "} ResponseBody = " + responseBody.toString());

                // Проверим, не прервали ли нас
                if (Thread.currentThread().isInterrupted()) throw new InterruptedException("|INTERRUPTED|");
                // Сохраним связь между file и uploadInfo
                if (requestType == ApiEndpoint.NORMAL_UPLOAD || requestType == ApiEndpoint.CHUNK_UPLOAD) {
                    // Only the upload endpoints are cached, and their parameter must be a
                    // FileChunkUploadInfo; this runs after every check has passed, so a failed or
                    // interrupted attempt writes nothing here.
                    CacheStore.updateCachedMetaData(cacheRootDir, (FileChunkUploadInfo)parameter, responseBody.createUploadInfo());
                }
                // Вернем результат
                return buildResponse(requestType, responseBody, response.getTransferStats());

            } catch (InterruptedException e) {
                // An interruption is logged and rethrown at once, with no retry.
                Log.w(TAG, getLogTag() + "{RetryCount:" + retryCount + "}|WARNING| Exception = " + ReportUtils.stackTraceToString(e));
                throw e;
            } catch (SosException e) {
                // A SosException from any step ends the call without retry, however many retries
                // remain.
                Log.w(TAG, getLogTag() + "{RetryCount:" + retryCount + "}|WARNING| Exception = " + ReportUtils.stackTraceToString(e));
                throw e;
            } catch (Exception e) {
                // Если операция завершилась неудачно
                if (retryCount < maxRetryCount) {

                    // A connect failure gets a new connect timeout from HttpRequests for this
                    // retry count, and a read timeout gets a new read timeout; other failures keep
                    // both values.
                    if (e instanceof ConnectException) {
                        connectTimeout = HttpRequests.computeConnectTimeout(retryCount);
                    }
                    if (e instanceof SocketTimeoutException) {
                        readTimeout = HttpRequests.computeRetryTimeout(retryCount);
                    }
                    // Вычисляем время повторной попытки
                    final long retryAfter = ReportUtils.retryDelayMillis(retryCount);
                    // Предупреждаем слушателя о последующем повторном запросе
                    if (retryListener != null) {
                        // The listener hears of the retry before the delay, with the attempt
                        // index, the delay in milliseconds and the cause.
                        retryListener.onRequestRetry(requestType, retryCount, retryAfter, e);
                    }

                    Log.w(TAG, getLogTag() + " Attempt Retry After " + retryAfter + "(ms) With ConnectTimeout|ReadTimeout["
                            + connectTimeout + "|" + readTimeout + "](ms)"
                            + " : RetryCount/MaxRetryCount(" + retryCount + "/" + maxRetryCount + ")"
                            + " Caused By Exception = " + ReportUtils.stackTraceToString(e));
                    // Спим retryAfter(ms)
                    Thread.sleep(retryAfter);
                    // If we have slept, then it's a retry
                    isRetry = true;
                } else {
                    // Out of retries: the last exception is rethrown unchanged, so the caller sees
                    // the cause of the final attempt, not of the first.
                    Log.e(TAG, getLogTag() + "|ERROR| Exception = " + ReportUtils.stackTraceToString(e));
                    throw e;
                }
            } finally {
                // Runs after every attempt, including a successful return, a rethrow or an
                // interrupted sleep; clearing the field keeps the next attempt's finally from
                // disconnecting an old connection.
                if (connection != null) {
                    connection.disconnect();
                    Log.d(TAG, getLogTag() + "|DISCONNECTED|");
                    connection = null;
                }
                Log.d(TAG, getLogTag() + "|COMPLETED|");
            }
        }
    }


  /**
   * Wraps the parsed body; it is called only after the status and body checks have passed.
   */
  abstract T buildResponse(ApiEndpoint requestType, K responseBody, TransferStats transferStats) ;

  /**
   * Turns the raw response into the stage type; a JSONException thrown here is retried like any
   * other exception that is not a SosException.
   */
  abstract K parseResponse(UploadResponse response) throws JSONException;

  /**
   * Extra parameters for the request, or null; called both when opening and when executing each
   * connection.
   */
  public abstract Map<String, Object> getExtraParams();

  public abstract String getLogTag();

  public abstract String getUrlPath();

  /**
   * Full URL of the request, built again on every attempt.
   */
  public abstract String getUrl() throws MalformedURLException;


}
