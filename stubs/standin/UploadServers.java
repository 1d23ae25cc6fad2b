/*
 * Stand-in for the chunked video-upload servers (sos): session, chunks, validation poll, error
 * log and the cover images it names, for the release, stage and dev hosts.
 * Keeps what it receives so tests can read it back, and can be told to fail requests.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class UploadServers {

    static final String SESSION = "/upload/v2/sessions";
    static final String CHUNK = "/upload/v1/files";
    static final String VALIDATE = "/api/v1/files";
    static final String ERROR_LOG = "/api/log/error";

    private static class Upload {
        final long fileSize;
        final long chunkSize;
        final Map<Integer, byte[]> chunks = new ConcurrentHashMap<>();
        volatile byte[] joined;

        Upload(long fileSize, long chunkSize) {
            this.fileSize = fileSize;
            this.chunkSize = chunkSize;
        }
    }

    private static final AtomicInteger keys = new AtomicInteger();
    private static final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    private static final Map<String, AtomicInteger> failures = new ConcurrentHashMap<>();
    private static final Map<String, String> failureAnswers = new ConcurrentHashMap<>();
    private static final List<String> requests = new CopyOnWriteArrayList<>();
    private static final List<String> errorReports = new CopyOnWriteArrayList<>();
    private static volatile String lastKey;

    static void register(StandInServer server) {
        for (String host : new String[] {"stream.example", "stage-stream.example", "test-stream.example"}) {
            server.route(host, SESSION, UploadServers::session);
        }
        for (String host : new String[] {"files.example", "stage.files.example", "dev.files.example"}) {
            server.route(host, CHUNK, UploadServers::chunk);
        }
        for (String host : new String[] {"media.example", "stage-media.example", "test-media.example"}) {
            server.route(host, VALIDATE, UploadServers::validate);
        }
        for (String host : new String[] {"kr.server.example", "stage.files.example", "dev.files.example"}) {
            server.route(host, ERROR_LOG, UploadServers::errorLog);
        }
        server.route("images.example", "/sos/", UploadServers::cover);
    }

    /** The next `times` requests to path (for chunks: those of chunkIndex, else 0) get status and body (none if empty). */
    public static void fail(String path, int chunkIndex, int times, int status, String body) {
        failures.put(path + "#" + chunkIndex, new AtomicInteger(times));
        failureAnswers.put(path + "#" + chunkIndex, status + " " + body);
    }

    /** The joined file of an upload key, or null while chunks are missing. */
    public static byte[] joinedFile(String key) {
        Upload upload = uploads.get(key);
        return upload == null ? null : upload.joined;
    }

    /** The joined file of the video that validation names videoId, or null for any other id. */
    static byte[] videoFile(String videoId) {
        return videoId.startsWith("video-") ? joinedFile(videoId.substring("video-".length())) : null;
    }

    public static String lastSessionKey() {
        return lastKey;
    }

    /** X-SOS-Request-Id of each request received on path, in order. */
    public static List<String> requestIds(String path) {
        List<String> ids = new ArrayList<>();
        for (String request : requests) {
            if (request.startsWith(path + " ")) {
                ids.add(request.substring(path.length() + 1));
            }
        }
        return ids;
    }

    /** The JSON bodies of the error reports received. */
    public static List<String> errorReports() {
        return errorReports;
    }

    private static boolean failed(HttpExchange exchange, String path, int chunkIndex) throws IOException {
        requests.add(path + " " + exchange.getRequestHeaders().getFirst("X-SOS-Request-Id"));
        AtomicInteger left = failures.get(path + "#" + chunkIndex);
        if (left == null || left.getAndDecrement() <= 0) {
            return false;
        }
        String answer = failureAnswers.get(path + "#" + chunkIndex);
        int space = answer.indexOf(' ');
        if (space == answer.length() - 1) {
            exchange.sendResponseHeaders(Integer.parseInt(answer.substring(0, space)), -1);
        } else {
            StandInServer.respond(exchange, Integer.parseInt(answer.substring(0, space)), "application/json", answer.substring(space + 1));
        }
        return true;
    }

    /** The body as text in the charset its Content-Type names, as a server reads it. */
    private static String text(HttpExchange exchange, byte[] body) {
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("charset=");
        return new String(body, at < 0 ? StandardCharsets.UTF_8 : Charset.forName(type.substring(at + 8).trim()));
    }

    private static String field(String json, String name) {
        Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"?([^\",}]*)").matcher(json);
        return m.find() ? m.group(1) : null;
    }

    private static void session(HttpExchange exchange, String path, byte[] body) throws IOException {
        if (failed(exchange, path, 0)) {
            return;
        }
        String json = text(exchange, body);
        if (!LoungeApi.videoTokens.contains(String.valueOf(field(json, "token")))) {
            StandInServer.respond(exchange, 403, "application/json", "{\"message\":\"unknown video token\"}");
            return;
        }
        String key = "sos-key-" + keys.incrementAndGet();
        uploads.put(key, new Upload(Long.parseLong(field(json, "fileSize")), Long.parseLong(field(json, "chunkSize"))));
        lastKey = key;
        StandInServer.respond(exchange, 200, "application/json",
                "{\"key\":\"" + key + "\",\"serviceId\":1,\"sessionTime\":" + System.currentTimeMillis() + "}");
    }

    private static void chunk(HttpExchange exchange, String path, byte[] body) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9);
        Map<String, byte[]> parts = parseMultipart(body, boundary);
        int index = Integer.parseInt(text(parts.get("chunkIndex")));
        if (failed(exchange, path, index)) {
            return;
        }
        Upload upload = uploads.get(text(parts.get("key")));
        if (upload == null || parts.get("file") == null) {
            StandInServer.respond(exchange, 400, "application/json", "{\"result\":false}");
            return;
        }
        upload.chunks.put(index, parts.get("file"));
        int count = (int) ((upload.fileSize + upload.chunkSize - 1) / upload.chunkSize);
        synchronized (upload) {
            if (upload.joined == null && upload.chunks.size() == count) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                for (int i = 1; i <= count; i++) {
                    out.write(upload.chunks.get(i));
                }
                upload.joined = out.toByteArray();
            }
        }
        StandInServer.respond(exchange, 200, "application/json",
                "{\"result\":true,\"chunkIndex\":" + index + ",\"chunkSize\":" + parts.get("file").length + "}");
    }

    private static void validate(HttpExchange exchange, String path, byte[] body) throws IOException {
        if (failed(exchange, path, 0)) {
            return;
        }
        // The body must be strict JSON; the id is taken from its GraphQL query by pattern.
        String query;
        try {
            JsonReader reader = new JsonReader(new StringReader(text(exchange, body)));
            query = new Gson().getAdapter(JsonObject.class).read(reader).get("query").getAsString();
            reader.peek();
        } catch (IOException | RuntimeException e) {
            StandInServer.respond(exchange, 400, "application/json", "{\"message\":\"invalid JSON\"}");
            return;
        }
        Matcher m = Pattern.compile("id\\s*:\\s*\"([^\"]+)").matcher(query);
        Upload upload = m.find() ? uploads.get(m.group(1)) : null;
        if (upload == null) {
            StandInServer.respond(exchange, 404, "application/json", "{\"message\":\"no such video\"}");
        } else if (upload.joined == null) {
            StandInServer.respond(exchange, 200, "application/json", "{\"data\":{\"video\":[{\"type\":\"Thumbnails\",\"status\":\"PROCESSING\"}]}}");
        } else {
            String videoId = "video-" + m.group(1);
            StandInServer.respond(exchange, 200, "application/json", "{\"data\":{\"video\":[{\"type\":\"Thumbnails\",\"status\":\"DONE\","
                    + "\"data\":[{\"videoId\":\"" + videoId + "\",\"type\":\"COVER\",\"path\":\"http://images.example/sos/" + videoId + ".jpg\",\"timeMark\":0}]}]}}");
        }
    }

    private static void errorLog(HttpExchange exchange, String path, byte[] body) throws IOException {
        if (failed(exchange, path, 0)) {
            return;
        }
        errorReports.add(text(exchange, body));
        StandInServer.respond(exchange, 200, "application/json", "{\"code\":200}");
    }

    /** The cover image named in a DONE answer: a plain dark frame. */
    private static void cover(HttpExchange exchange, String path, byte[] body) throws IOException {
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x30, 0x30, 0x38));
        g.fillRect(0, 0, 320, 180);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        StandInServer.respond(exchange, 200, "image/png", out.toByteArray());
    }

    private static String text(byte[] part) {
        return part == null ? null : new String(part, StandardCharsets.ISO_8859_1);
    }

    /** Part name to content; each part is headers, a blank line, then the content. */
    private static Map<String, byte[]> parseMultipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new ConcurrentHashMap<>();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "\r\n--" + boundary;
        int at = text.indexOf(delimiter);
        while (at >= 0 && !text.startsWith("--", at + delimiter.length())) {
            int headersEnd = text.indexOf("\r\n\r\n", at + delimiter.length());
            int next = text.indexOf(delimiter, headersEnd + 4);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(text.substring(at, headersEnd));
            if (name.find() && next >= 0) {
                parts.put(name.group(1), Arrays.copyOfRange(body, headersEnd + 4, next));
            }
            at = next;
        }
        return parts;
    }
}
