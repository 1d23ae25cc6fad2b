/*
 * Stand-in for the SDK's own host (glink.example): home banners, community info and the game's
 * notice pop-ups, from stubs/standin/overlay.json; and for its images (images.example/plug/...),
 * plain coloured PNGs.
 */
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class OverlayApi {
    private static JsonObject data;

    static void register(StandInServer server) throws IOException {
        String dir = System.getProperty("standin.dir", "stubs/standin");
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dir, "overlay.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        server.route("glink.example", "/v1/", OverlayApi::handle);
        server.route("images.example", "/plug/", OverlayApi::image);
    }

    private static void image(HttpExchange exchange, String path, byte[] body) throws IOException {
        BufferedImage image = new BufferedImage(128, 64, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(new Color(path.hashCode() & 0xFFFFFF));
        g.fillRect(0, 0, 128, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        StandInServer.respond(exchange, 200, "image/png", out.toByteArray());
    }

    private static void handle(HttpExchange exchange, String path, byte[] body) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        // the lounge's own banners and info by its id, else the cafe's
        Matcher lounge = Pattern.compile("loungeId=([^&]*)").matcher(query == null ? "" : query);
        String community = lounge.find() ? lounge.group(1) : "cafe";
        JsonObject out = new JsonObject();
        switch (path) {
            case "/v1/banners":
                out.add("data", data.getAsJsonObject("banners").get(community));
                break;
            case "/v1/info":
                out = data.getAsJsonObject("info").getAsJsonObject(community);
                break;
            case "/v1/popups":
                out.add("data", data.get("popups"));
                break;
            default:
                StandInServer.respond(exchange, 404, "application/json", "{\"message\":\"no such path\"}");
                return;
        }
        StandInServer.respond(exchange, 200, "application/json", out.toString());
    }
}
