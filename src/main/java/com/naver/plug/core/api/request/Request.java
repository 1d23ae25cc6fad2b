/*
 * Builds one HTTP call with chained setters for params, headers and body. It runs either on the
 * calling thread through executeSync or on a shared cached thread pool through execute.
 * executeSync sends the body and turns a status of 400 or above into a PlugError thrown inside
 * PlugErrorException; any other answer is read into responseType with Gson. execute turns every
 * outcome into a response or a PlugError and hands it to the listener on the main thread unless
 * the request was canceled. All setters must run before execute, because the worker reads the
 * fields.
 */
package com.naver.plug.core.api.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One community API call: an HTTP request whose JSON answer is read into {@code responseType}.
 * execute() runs it on a background thread and calls the listener on the main thread.
 */
public class Request<T extends Response> {
    /**
     * Idle threads are reused, and a new one starts when all are busy.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final Gson GSON = new Gson();

    private final String method;
    private final String url;
    private final Class<T> responseType;
    /**
     * Insertion-ordered, so the encoded params follow the order of the param calls.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private byte[] body;
    private String contentType;
    private File bodyFile;
    private long bodyOffset;
    private int bodyLength;
    private boolean showProgress;
    /**
     * Volatile because cancel may come from another thread while the main-thread callback reads
     * the flag.
     */
    private volatile boolean canceled;
    private Object tag;

    public Request(String method, String url, Class<T> responseType) {
        this.method = method;
        this.url = url;
        this.responseType = responseType;
        headers.put("User-Agent", RequestHelper.getUserAgent());
    }

    public Request<T> param(String name, Object value) {
        // Null values are dropped and others become strings, e.g. 3 becomes "3"; a repeated name
        // keeps the last value.
        if (value != null) {
            params.put(name, String.valueOf(value));
        }
        return this;
    }

    public Request<T> header(String name, String value) {
        headers.put(name, value);
        return this;
    }

    /** A raw body (e.g. a file chunk); the params then go in the query string. */
    public Request<T> body(byte[] body, String contentType) {
        this.body = body;
        this.contentType = contentType;
        return this;
    }

    /** A slice of a file as raw body, read only when the request runs. */
    public Request<T> body(File file, long offset, int length, String contentType) {
        this.bodyFile = file;
        this.bodyOffset = offset;
        this.bodyLength = length;
        this.contentType = contentType;
        return this;
    }

    public Request<T> showProgress(boolean showProgress) {
        this.showProgress = showProgress;
        return this;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** The full URL; for GET (or a raw body) with the params as query string. */
    public String getUrl() {
        // A POST with no raw body sends its params as a form body, so the URL stays bare; every
        // other case appends them. For example, GET "u?x=1" with p="a b" gives "u?x=1&p=a+b".
        if (params.isEmpty() || ("POST".equals(method) && body == null && bodyFile == null)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + encode(params);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void execute(Context context) {
        execute(context, null);
    }

    public void execute(Context context, final RequestListener<T> listener) {
        // Clears an earlier cancel, so a reused request reports again.
        canceled = false;
        if (showProgress) {
            TabNavigator.showLoading();
        }
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T response = null;
                PlugError error = null;
                try {
                    response = executeSync();
                } catch (PlugErrorException e) {
                    error = e.error;
                } catch (Exception e) {
                    // Any other failure, such as a timeout or an unreadable response, becomes code
                    // -1 with the exception's message.
                    error = new PlugError(-1, String.valueOf(e.getMessage()));
                }
                final T result = response;
                final PlugError failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs before the cancel check, so every showLoading from this call is
                        // matched even when nothing is reported.
                        if (showProgress) {
                            TabNavigator.hideLoading();
                        }
                        // Cancel only stops delivery; the HTTP call has already run.
                        if (canceled || listener == null) {
                            return;
                        }
                        if (failure == null) {
                            listener.onSuccess(result);
                        } else {
                            listener.onFailure(failure);
                        }
                        // Called after either branch, with one of its two arguments null.
                        listener.onFinally(result, failure);
                    }
                });
            }
        });
    }

    /** Runs the call on the calling thread. */
    public T executeSync() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(getUrl()).openConnection();
        connection.setRequestMethod(method);
        // 15 s to connect and 30 s between reads.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        // A file slice wins over a byte body; params are form-encoded only for a POST that has
        // neither.
        byte[] out = body;
        if (bodyFile != null) {
            out = new byte[bodyLength];
            RandomAccessFile in = new RandomAccessFile(bodyFile, "r");
            try {
                // Reads exactly bodyLength bytes starting at bodyOffset; a file that ends sooner
                // throws EOFException.
                in.seek(bodyOffset);
                in.readFully(out);
            } finally {
                in.close();
            }
        } else if (out == null && "POST".equals(method)) {
            out = encode(params).getBytes("UTF-8");
            contentType = "application/x-www-form-urlencoded";
        }
        if (out != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            // With the length known, the body streams without buffering and the Content-Length is
            // set.
            connection.setFixedLengthStreamingMode(out.length);
            OutputStream os = connection.getOutputStream();
            os.write(out);
            os.close();
        }
        int code = connection.getResponseCode();
        // An error status comes on the error stream, which may be null; that case reads as "".
        InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
        String text = in == null ? "" : read(in);
        connection.disconnect();
        if (code >= 400) {
            String message = text;
            String reason = null;
            // A JSON object's message and reason replace the defaults. A body that is not a JSON
            // object throws, and the raw text stays the message.
            try {
                JsonObject json = GSON.fromJson(text, JsonObject.class);
                if (json != null && json.has("message")) {
                    message = json.get("message").getAsString();
                }
                if (json != null && json.has("reason")) {
                    reason = json.get("reason").getAsString();
                }
            } catch (RuntimeException ignored) {
                // not JSON: the body is the message
            }
            throw new PlugErrorException(new PlugError(code, message, reason));
        }
        T response = GSON.fromJson(text, responseType);
        // Gson returns null for an empty body; in that case a fresh instance from the no-arg
        // constructor is returned.
        if (response == null) {
            try {
                response = responseType.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IOException(e);
            }
        }
        return response;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // Reads to the end of the stream, then decodes all bytes as UTF-8 at once, so multi-byte
        // characters split across buffers stay whole.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    private static String encode(Map<String, String> params) {
        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (builder.length() > 0) {
                    builder.append('&');
                }
                // Form encoding turns spaces into '+', e.g. {a=1, b=x y} gives "a=1&b=x+y".
                builder.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return builder.toString();
    }

    /**
     * Carries the PlugError through executeSync's IOException signature so execute can unwrap it.
     */
    private static class PlugErrorException extends IOException {
        final PlugError error;

        PlugErrorException(PlugError error) {
            super(error.errorMessage);
            this.error = error;
        }
    }
}
