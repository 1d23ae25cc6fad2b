/*
 * Stand-in for every server the app talks to (community API of cafe and lounge, its image host,
 * the chunked-upload servers, the cafe video host): one HTTP server on localhost (JDK httpserver).
 * The app's hosts are fixed names; start() points the JVM's http.proxyHost/http.proxyPort at this
 * server, which then routes each request by its Host header and path.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

public class StandInServer {

    public interface Handler {
        void handle(HttpExchange exchange, String path, byte[] body) throws IOException;
    }

    private static class Route {
        final String host;
        final String pathPrefix;
        final Handler handler;

        Route(String host, String pathPrefix, Handler handler) {
            this.host = host;
            this.pathPrefix = pathPrefix;
            this.handler = handler;
        }
    }

    private static StandInServer instance;

    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private HttpServer server;

    /** Starts the server once per JVM and points http.proxyHost/http.proxyPort at it. */
    public static synchronized StandInServer start() throws IOException {
        if (instance == null) {
            StandInServer s = new StandInServer();
            s.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            s.server.createContext("/", s::dispatch);
            s.server.setExecutor(Executors.newCachedThreadPool());
            s.server.start();
            CafeApi.register(s);
            LoungeApi.register(s);
            UploadServers.register(s);
            OverlayApi.register(s);
            instance = s;
        }
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(instance.getPort()));
        return instance;
    }

    public static StandInServer get() {
        return instance;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** host: the request's host name (null for any); pathPrefix: the start of the path. */
    public void route(String host, String pathPrefix, Handler handler) {
        routes.add(new Route(host, pathPrefix, handler));
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            if (host == null) {
                host = exchange.getRequestURI().getHost();
            }
            if (host != null && host.indexOf(':') > 0) {
                host = host.substring(0, host.indexOf(':'));
            }
            String path = exchange.getRequestURI().getRawPath();
            byte[] body = readAll(exchange.getRequestBody());
            for (Route route : routes) {
                if ((route.host == null || route.host.equalsIgnoreCase(host)) && path.startsWith(route.pathPrefix)) {
                    route.handler.handle(exchange, path, body);
                    return;
                }
            }
            respond(exchange, 404, "application/json", "{\"message\":\"no route\"}");
        } catch (RuntimeException e) {
            respond(exchange, 500, "application/json", "{\"message\":\"" + e + "\"}");
        } finally {
            exchange.close();
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void respond(HttpExchange exchange, int code, String contentType, String body) throws IOException {
        respond(exchange, code, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    public static void respond(HttpExchange exchange, int code, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
