/*
 * Builds and runs the HTTP calls used for uploads and related endpoints. openConnection turns a
 * URL, an endpoint and parameters into an unsent HttpURLConnection that carries a GET query
 * string, client-description headers, caller headers, timeouts and the endpoint's method.
 * executeRequest then takes that connection, writes a POST body shaped by the endpoint type, and
 * reads the status and body into an UploadResponse. The two timeout helpers derive, from a retry
 * count, millisecond values of the kind openConnection takes. openConnection must run first, and
 * its connection is what executeRequest expects, with the same endpoint.
 */
package app.upload.net;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

import com.naver.plug.core.network.NetworkUtils;
import lombok.SneakyThrows;
import net.welrolor.TransferStats;
import net.welrolor.body.BodyWriter;
import net.welrolor.body.BodyWriterFactory;
import net.welrolor.body.FormBodyWriter;
import net.welrolor.body.MapBodyWriter;
import net.welrolor.body.MultipartBodyWriter;
import net.welrolor.body.RawBodyWriter;
import sos.core.SosClient;
import sos.model.ApiEndpoint;
import sos.model.HeaderName;
import sos.model.MimeType;
import upload.listener.ChunkUploadCallback;
import upload.listener.ParamProcessor;
import upload.response.UploadResponse;

public final class HttpRequests {

    private static final String TAG = "g";

    /**
     * Only configures the connection; nothing is sent until executeRequest writes a body or reads
     * the response. Parameters reach the URL only for GET endpoints; for any other method params
     * is ignored here.
     */
    public static HttpURLConnection openConnection(
            final String url, final String requestId, final ApiEndpoint requestType, final Map<String, Object> params,
            final int connectTimeoutMillis, final int readTimeoutMillis, final ParamProcessor paramProcessor)
            throws IOException {

        StringBuffer urlBuffer = new StringBuffer(url);
        // Only String values become query parameters; other types are dropped silently. Each value
        // is UTF-8 form-encoded while its key is appended as given. Example: {"q": "a b", "n": 5}
        // gives "?q=a+b", with the 5 skipped. Pairs follow the map's iteration order, and if no
        // value is a String the URL ends in a bare "?".
        if ("GET".equalsIgnoreCase(requestType.getHttpMethod()) && params != null && !params.isEmpty()) {
            urlBuffer.append("?");
            StringBuffer paramStringBuffer = new StringBuffer();
            if (!params.isEmpty()) {
                String delimiter = "";
                for (final Map.Entry<String, Object> entry : params.entrySet()) {
                    Object item = entry.getValue();
                    if (item instanceof String) {
                        paramStringBuffer.append(delimiter).append(entry.getKey()).append("=")
                                         .append(URLEncoder.encode((String) item, "UTF-8"));
                        // The delimiter starts empty so the first pair has no leading "&", and it
                        // changes only after a pair is written, so skipped entries add no stray
                        // "&".
                        delimiter = "&";
                    }
                }
            }
            urlBuffer.append(paramStringBuffer.toString());
        }

        final URL requestUrl = new URL(urlBuffer.toString());
        final HttpURLConnection connection = (HttpURLConnection)requestUrl.openConnection();

        // Asks the server to close the connection after this response instead of keeping it open
        // for reuse.
        connection.setRequestProperty(HeaderName.CONNECTION.getHeaderName(), "Close");

        // Maps the platform API level to a version and release name for the X-SOS-OS header, e.g.
        // level 19 gives "Android[4.4:Kitkat]". Level 10000 is the platform's development-build
        // code. Any level above 19 falls to default and sends the raw number with "Other", e.g.
        // "Android[28:Other]".
        String osVersion, osName;
        switch (Build.VERSION.SDK_INT) {
            case 10000:
                osVersion = "-";
                osName = "Development Build";
                break;
            case 1:
                osVersion = "1.0";
                osName = "Base";
                break;
            case 2:
                osVersion = "1.1";
                osName = "Base";
                break;
            case 3:
                osVersion = "1.5";
                osName = "Cupcake";
                break;
            case 4:
                osVersion = "1.6";
                osName = "Donut";
                break;
            case 5:
                osVersion = "2.0";
                osName = "Eclair";
                break;
            case 6:
                osVersion = "2.0.1";
                osName = "Eclair";
                break;
            case 7:
                osVersion = "2.1";
                osName = "Eclair";
                break;
            case 8:
                osVersion = "2.2";
                osName = "Froyo";
                break;
            case 9:
                osVersion = "2.3";
                osName = "Gingerbread";
                break;
            case 10:
                osVersion = "2.3.3";
                osName = "Gingerbread";
                break;
            case 11:
                osVersion = "3.0";
                osName = "Honeycomb";
                break;
            case 12:
                osVersion = "3.1";
                osName = "Honeycomb";
                break;
            case 13:
                osVersion = "3.2";
                osName = "Honeycomb";
                break;
            case 14:
                osVersion = "4.0";
                osName = "IceCreamSandwich";
                break;
            case 15:
                osVersion = "4.0.3";
                osName = "IceCreamSandwich";
                break;
            case 16:
                osVersion = "4.1";
                osName = "JellyBean";
                break;
            case 17:
                osVersion = "4.2";
                osName = "JellyBean";
                break;
            case 18:
                osVersion = "4.3";
                osName = "JellyBean";
                break;
            case 19:
                osVersion = "4.4";
                osName = "Kitkat";
                break;
            default:
                osVersion = String.valueOf(Build.VERSION.SDK_INT);
                osName = "Other";
        }
        connection.addRequestProperty("X-SOS-OS",
                                      String.format("Android[%s:%s]", osVersion, osName));
        connection.addRequestProperty("X-SOS-Device", ReportUtils.getDeviceName());

        // Describes the active network for X-SOS-Network. Mobile is sent as type name, generation
        // and subtype name, e.g. "MOBILE[4G:LTE]". Wi-Fi is sent as the bare type name, e.g.
        // "WIFI", and any other connected type is sent in parentheses, e.g. "(ETHERNET)". With no
        // connected network the value stays null.
        String networkTypeVersion = null;
        final NetworkInfo networkInfo = NetworkUtils.getActiveNetworkInfo(SosClient.getContext());
        if (networkInfo != null && networkInfo.isConnected()) {
            final boolean isMobile = (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
            if (isMobile) {
                String mobileNetworkVersion = "Other";
                // Subtypes not listed keep "Other", so a radio type missing from these cases is
                // reported as e.g. "MOBILE[Other:NR]".
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:// 1
                    case TelephonyManager.NETWORK_TYPE_EDGE:// 2
                    case TelephonyManager.NETWORK_TYPE_1xRTT:// 7
                    case TelephonyManager.NETWORK_TYPE_CDMA:// 4
                    case TelephonyManager.NETWORK_TYPE_IDEN:// 11
                        mobileNetworkVersion = "2G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:// 3
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:// 5
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:// 6
                    case TelephonyManager.NETWORK_TYPE_HSDPA:// 8
                    case TelephonyManager.NETWORK_TYPE_HSUPA:// 9
                    case TelephonyManager.NETWORK_TYPE_HSPA:// 10
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:// 12
                    case TelephonyManager.NETWORK_TYPE_EHRPD:// 14
                    case TelephonyManager.NETWORK_TYPE_HSPAP: // 15
                        mobileNetworkVersion = "3G";
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE: // 13
                        mobileNetworkVersion = "4G";
                        break;
                }
                networkTypeVersion = String.format(
                        "%s[%s:%s]", networkInfo.getTypeName(), mobileNetworkVersion, networkInfo.getSubtypeName());
            } else {
                final boolean isWifi = (networkInfo.getType() == ConnectivityManager.TYPE_WIFI);
                if (isWifi) {
                    networkTypeVersion = String.format("%s", networkInfo.getTypeName());
                } else {
                    networkTypeVersion = String.format("(%s)", networkInfo.getTypeName());
                }
            }
        }
        connection.addRequestProperty("X-SOS-Network", networkTypeVersion);
        connection.addRequestProperty("X-SOS-Service", SosClient.getServiceCodeAndVersion());
        connection.addRequestProperty("X-SOS-Version", SosClient.LATEST_VERSION.getVersionName());
        connection.addRequestProperty("X-SOS-Request-Id", requestId);
        // Caller-supplied headers are collected into a fresh map and added after the fixed X-SOS
        // headers. addRequestProperty appends rather than replaces, so a name already set above
        // ends up carrying both values.
        if (paramProcessor != null) {
            final Map<String, String> headers = new HashMap<String, String>();
            paramProcessor.applyHeaders(headers);
            for (final String headerName : headers.keySet()) {
                connection.addRequestProperty(headerName, headers.get(headerName));
            }
        }
        // Both values are milliseconds; for HttpURLConnection a value of zero means wait
        // indefinitely.
        connection.setConnectTimeout(connectTimeoutMillis);
        connection.setReadTimeout(readTimeoutMillis);

        connection.setDoInput(true);

        // Turns off response caching both for this connection and as the default for connections
        // opened later in the process, so each call reaches the server.
        connection.setUseCaches(false);
        connection.setDefaultUseCaches(false);
        // This is the same endpoint method that decided above whether params went into the query
        // string.
        connection.setRequestMethod(requestType.getHttpMethod());

        return connection;
    }

    // grows with the square of the retry count, capped at 30 seconds
    public static int computeConnectTimeout(final int retryCount) {
        // Example: retry 0 gives 10000 ms, and retry 3 gives 10000 + 9*1000 = 19000 ms. Retry 4
        // gives 26000, and retry 5 would give 35000, which the cap cuts to 30000, so every count
        // from 5 up yields 30000.
        final int timeout = 10 * 1000 + ((int)(Math.pow(retryCount, 2D)) * 1000);

        return ((timeout > 30 * 1000) ? 30 * 1000 : timeout);
    }

    // grows with twice the square of the retry count, capped at 60 seconds
    public static int computeRetryTimeout(final int retryCount) {
        // Example: retry 0 gives 20000 ms, and retry 3 gives 20000 + 9*2*1000 = 38000 ms. Retry 4
        // gives 52000, and retry 5 would give 70000, so the cap holds every count from 5 upward at
        // 60000.
        final int timeout = 20 * 1000 + ((int)(Math.pow(retryCount, 2D)) * 2) * 1000;

        return ((timeout > 60 * 1000) ? 60 * 1000 : timeout);
    }

    /**
     * SneakyThrows lets IOException and other checked exceptions from writing or reading leave the
     * method without a throws clause, so callers receive them undeclared.
     */
    @SneakyThrows
    public static <T> UploadResponse executeRequest(
            final HttpURLConnection connection,
            final String requestId,
            final ApiEndpoint requestType,
            final Map<String, Object> parameterMap,
            final boolean isRetry,
            final ChunkUploadCallback transferCallback) {

        String message = null;
        TransferStats transferStats = null;
        Log.i(TAG, "Request[" + requestId + "] RequestType = " + requestType +
                   ", RequestMethod = " + connection.getRequestMethod() + ", RequestProperties = " +
                   ((connection.getRequestProperties() == null) ? connection.getRequestProperties()
                                                                : connection.getRequestProperties().toString()) +
                   ", URL = " + connection.getURL().toString() + ", ParameterMap = " + parameterMap +
                   ", RetryRequest = " + isRetry);

        // Only POST endpoints get a body, and only when parameterMap is non-empty. Endpoints
        // without a case below leave writer null, and the request goes out with no body. The casts
        // in each case require the named keys to hold exactly String, File, Integer or Long
        // values; a value of another type fails with ClassCastException.
        if ("POST".equalsIgnoreCase(requestType.getHttpMethod())) {
            BodyWriter writer = null;

            if (parameterMap != null && !parameterMap.isEmpty()) {

                switch (requestType) {
                // The error-log and video-session endpoints both send the whole map as a JSON
                // object.
                case ERROR_LOG_DISPATCH:
                    final MapBodyWriter serverWriter = (MapBodyWriter)BodyWriterFactory.create(
                            MimeType.APPLICATION_JSON_TYPE);
                    writer = serverWriter;
                    serverWriter.addParams(parameterMap);
                    break;

                case VIDEO_SESSION:
                    final MapBodyWriter metaWriter = (MapBodyWriter)BodyWriterFactory.create(
                            MimeType.APPLICATION_JSON_TYPE);
                    writer = metaWriter;
                    metaWriter.addParams(parameterMap);
                    break;

                // Form body of four String fields copied from the map; other keys in the map are
                // not sent.
                case CHUNK_UPLOAD_PREPARATION:
                    final FormBodyWriter startUploadWriter = (FormBodyWriter)BodyWriterFactory.create(
                            MimeType.APPLICATION_X_WWW_FORM_URLENCODED);
                    writer = startUploadWriter;
                    startUploadWriter.addField(
                            new BasicNameValuePair("userId", (String)parameterMap.get("userId")));
                    startUploadWriter.addField(
                            new BasicNameValuePair("length", (String)parameterMap.get("length")));
                    startUploadWriter.addField(
                            new BasicNameValuePair("serviceCode", (String)parameterMap.get("serviceCode")));
                    startUploadWriter.addField(
                            new BasicNameValuePair("filename", (String)parameterMap.get("filename")));
                    break;

                // Multipart body with id, range and serviceCode text parts plus one file part
                // built from the file and the unit, offset and buffer-size values.
                case CHUNK_UPLOAD:
                    final MultipartBodyWriter rangeUploadWriter = (MultipartBodyWriter)BodyWriterFactory.create(
                            MimeType.MULTIPART_FORM_DATA);
                    writer = rangeUploadWriter;
                    rangeUploadWriter.addPart(
                            new BasicNameValuePair("id", (String)parameterMap.get("id")));
                    rangeUploadWriter.addPart(
                            new BasicNameValuePair("range", (String)parameterMap.get("range")));
                    rangeUploadWriter.addPart(
                            new BasicNameValuePair("serviceCode", (String)parameterMap.get("serviceCode")));
                    rangeUploadWriter.setFilePart(new MultipartBodyWriter.FilePart(
                            "file", (File)parameterMap.get("file"),
                            ((Integer)parameterMap.get("unitIndex")),
                            ((Integer)parameterMap.get("unitCount")),
                            ((Long)parameterMap.get("startByteOffset")),
                            ((Long)parameterMap.get("endByteOffset")),
                            ((Integer)parameterMap.get("bufferSize"))));
                    // maxEncodeTime is optional and sent only when present. It must be an Integer
                    // and is sent as its decimal text.
                    if (parameterMap.containsKey("maxEncodeTime")) {
                        rangeUploadWriter.addPart(new BasicNameValuePair(
                                "maxEncodeTime",
                                Integer.toString((Integer)parameterMap.get("maxEncodeTime"))));
                    }
                    break;

                // Same shape as CHUNK_UPLOAD, but with userId in place of id and range.
                case NORMAL_UPLOAD:
                    final MultipartBodyWriter multipartWriter = (MultipartBodyWriter)BodyWriterFactory.create(
                            MimeType.MULTIPART_FORM_DATA);
                    writer = multipartWriter;
                    multipartWriter.addPart(new BasicNameValuePair("userId", (String)parameterMap.get("userId")));
                    multipartWriter.addPart(
                            new BasicNameValuePair("serviceCode", (String)parameterMap.get("serviceCode")));
                    multipartWriter.setFilePart(new MultipartBodyWriter.FilePart(
                            "file", (File)parameterMap.get("file"),
                            ((Integer)parameterMap.get("unitIndex")),
                            ((Integer)parameterMap.get("unitCount")),
                            ((Long)parameterMap.get("startByteOffset")),
                            ((Long)parameterMap.get("endByteOffset")),
                            ((Integer)parameterMap.get("bufferSize"))));
                    if (parameterMap.containsKey("maxEncodeTime")) {
                        multipartWriter.addPart(new BasicNameValuePair(
                                "maxEncodeTime",
                                Integer.toString((Integer)parameterMap.get("maxEncodeTime"))));
                    }
                    break;

                // Sends the map's "key" value as a raw body; String.valueOf turns a missing key
                // into the text "null".
                case VIDEO_VALIDATE:
                    final RawBodyWriter rawWriter = (RawBodyWriter)BodyWriterFactory.create(MimeType.GRAPH_QL_QUERY);
                    writer = rawWriter;
                    rawWriter.setBody(String.valueOf(parameterMap.get("key")));
                    break;
                // The text parts here go through String.valueOf, so values of any type are
                // accepted and missing ones become "null". The file part still casts its values,
                // and it reuses chunkIndex and chunkSize where the other cases use unitIndex and
                // bufferSize.
                case VIDEO_UPLOAD:
                    final MultipartBodyWriter multipartVideoWriter = (MultipartBodyWriter)BodyWriterFactory.create(MimeType.VIDEO_MULTIPART_FORM_DATA);
                    writer = multipartVideoWriter;
                    multipartVideoWriter.addPart(new BasicNameValuePair("fileName", (String)parameterMap.get("fileName")));
                    multipartVideoWriter.addPart(new BasicNameValuePair("fileSize", String.valueOf(parameterMap.get("fileSize"))));
                    multipartVideoWriter.addPart(new BasicNameValuePair("key", (String) parameterMap.get("key")));
                    multipartVideoWriter.addPart(new BasicNameValuePair("chunkIndex", String.valueOf(parameterMap.get("chunkIndex"))));
                    multipartVideoWriter.addPart(new BasicNameValuePair("chunkSize", String.valueOf(parameterMap.get("chunkSize"))));
                    multipartVideoWriter.addPart(new BasicNameValuePair("currentChunkSize", String.valueOf(parameterMap.get("currentChunkSize"))));
                    multipartVideoWriter.addPart(new BasicNameValuePair("chunkUpload", String.valueOf(parameterMap.get("chunkUpload"))));
                    multipartVideoWriter.setFilePart(new MultipartBodyWriter.FilePart(
                            "file", (File)parameterMap.get("file"),
                            ((Integer)parameterMap.get("chunkIndex")),
                            ((Integer)parameterMap.get("chunkCount")),
                            ((Long)parameterMap.get("startByteOffset")),
                            ((Long)parameterMap.get("endByteOffset")),
                            ((Integer)parameterMap.get("chunkSize"))));
                    break;
                }
            }
            // The body has to be fully written before the response is read below, since reading
            // the response sends the request. Transfer statistics come from the writer that sent
            // the body and stay null for requests without one.
            if (writer != null) {
                writer.writeBody(connection, isRetry, transferCallback);
                transferStats = writer.getTransferStats();
            }
        }

        InputStream is;
        int statusCode;

        // HttpURLConnection's getInputStream throws for statuses of 400 and above, so the catch
        // switches to the error stream. If no connection was made at all, getResponseCode inside
        // the catch throws too, and that exception leaves this method.
        try {
            is = connection.getInputStream();
            statusCode = connection.getResponseCode();
        } catch (final Exception e) {
            // Exception will occurred in case of error status(non-200),
            // So, we re-try getting errorStream.
            is = connection.getErrorStream();
            statusCode = connection.getResponseCode();
        }

        // getErrorStream returns null when the error response has no body: the status alone is
        // returned.
        if (is == null) {
            return new UploadResponse(statusCode, null, transferStats);
        }

        BufferedReader rd = null;
        try {
            // The body is decoded as UTF-8 whatever charset the response declares. readLine drops
            // line terminators, so a body "a\nb" comes back as "ab".
            rd = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            final StringBuffer messageBuffer = new StringBuffer();
            String line;

            while ((line = rd.readLine()) != null) {
                messageBuffer.append(line);
            }

            message = messageBuffer.toString();
        } catch (final Exception e) {
            // Read failures are rethrown unchanged. The finally block closes the reader, which
            // also closes the stream, and ignores a failure to close so that it cannot replace the
            // original exception.
            throw e;
        } finally {
            if (rd != null) {
                try {
                    rd.close();
                } catch (final IOException e) {
                }
            }
        }

        // The message is the full body text, or empty when the body had no characters.
        return new UploadResponse(statusCode, message, transferStats);
    }

}
