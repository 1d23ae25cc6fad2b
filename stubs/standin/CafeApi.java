/*
 * Stand-in for the cafe community API (host cafe.example: cafe info, menus, article lists with
 * paging, search, article detail with comments, profile, nickname, write, delete, likes, image upload and
 * the images it serves, media lists, video play info, web article pages) and for the cafe video
 * host (cafevideo.example: chunked upload, commit, thumbnails, complete, playback). It starts from
 * stubs/standin/cafe.json and keeps what it is sent for the life of the JVM.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class CafeApi {
    static final String API_HOST = "cafe.example";
    static final String VIDEO_HOST = "cafevideo.example";
    private static final String FILES = "http://" + API_HOST + "/cafe/files/";

    private static final Gson GSON = new Gson();
    static JsonObject data;
    static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private static final Map<String, Upload> uploads = new ConcurrentHashMap<>();
    private static int nextId = 1000;

    private static class Upload {
        final long size;
        final Map<Integer, byte[]> chunks = new TreeMap<>();

        Upload(long size) {
            this.size = size;
        }
    }

    static void register(StandInServer server) throws IOException {
        reset();
        server.route(API_HOST, "/cafe/", CafeApi::api);
        server.route(VIDEO_HOST, "/", CafeApi::video);
    }

    /** Back to the start data of cafe.json. */
    public static synchronized void reset() throws IOException {
        String dir = System.getProperty("standin.dir", "stubs/standin");
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dir, "cafe.json")), StandardCharsets.UTF_8))
                .getAsJsonObject();
        files.clear();
        uploads.clear();
        for (Map.Entry<String, JsonElement> image : data.getAsJsonObject("images").entrySet()) {
            files.put(image.getKey(), png(Color.decode(image.getValue().getAsString()), 64, 64));
        }
        for (String vid : data.getAsJsonObject("videos").keySet()) {
            // Each seeded video is served as an empty file here, while a real playback address
            // serves the bytes of the encoded video.
            files.put("play/" + vid + ".mp4", new byte[0]);
        }
    }

    // ---- cafe.example ----

    private static synchronized void api(HttpExchange ex, String path, byte[] body) throws IOException {
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        if ("POST".equals(ex.getRequestMethod()) && isForm(ex)) {
            q.putAll(params(new String(body, StandardCharsets.UTF_8)));
        }
        String[] p = path.substring("/cafe/".length()).split("/");
        switch (p[0]) {
            case "info":
                json(ex, data.get("info"));
                return;
            case "join":
                me().addProperty("member", true);
                json(ex, data.get("info"));
                return;
            case "menus": {
                JsonObject r = new JsonObject();
                r.add("menus", data.get("menus"));
                r.add("metadata", data.get("mediaMenuNames"));
                json(ex, r);
                return;
            }
            case "connections": {
                JsonArray hosts = new JsonArray();
                hosts.add(VIDEO_HOST);
                JsonObject apis = new JsonObject();
                apis.add("video", hosts);
                JsonObject optional = new JsonObject();
                optional.add("apis", apis);
                JsonObject r = new JsonObject();
                r.add("optional", optional);
                json(ex, r);
                return;
            }
            case "articles":
                articles(ex, p, q);
                return;
            case "search":
                search(ex, q);
                return;
            case "translate": {
                JsonObject r = new JsonObject();
                r.addProperty("result", translate(q.get("text")));
                json(ex, r);
                return;
            }
            case "images": {
                String name = (nextId++) + "-" + q.getOrDefault("name", "image.jpg");
                files.put(name, body);
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(body));
                JsonObject r = new JsonObject();
                r.addProperty("url", FILES + name);
                r.addProperty("width", image == null ? 0 : image.getWidth());
                r.addProperty("height", image == null ? 0 : image.getHeight());
                json(ex, r);
                return;
            }
            case "files": {
                byte[] file = p.length > 1 ? files.get(p[1]) : null;
                if (file == null) {
                    error(ex, 404, "no such file");
                } else {
                    StandInServer.respond(ex, 200, p[1].endsWith(".png") ? "image/png" : "image/jpeg", file);
                }
                return;
            }
            case "profile":
                profile(ex, p, q);
                return;
            case "media":
                media(ex, p[1], q);
                return;
            case "videos": {
                JsonObject r = new JsonObject();
                if (p.length > 2 && "play".equals(p[2])) {
                    JsonObject video = data.getAsJsonObject("videos").getAsJsonObject(p[1]);
                    if (video == null) {
                        error(ex, 404, "no such video");
                        return;
                    }
                    r.addProperty("isEncodingComplete", video.get("encoded").getAsBoolean());
                    r.addProperty("playUrl", "http://" + VIDEO_HOST + "/play/" + p[1] + ".mp4");
                }
                json(ex, r);
                return;
            }
            case "web":
                webArticle(ex, Integer.parseInt(p[2]));
                return;
            default:
                error(ex, 404, "no such API");
        }
    }

    private static void articles(HttpExchange ex, String[] p, Map<String, String> q) throws IOException {
        if (p.length == 1 && "POST".equals(ex.getRequestMethod())) {
            JsonObject a = new JsonObject();
            int id = maxArticleId() + 1;
            a.addProperty("articleId", id);
            a.addProperty("menuId", Integer.parseInt(q.get("menuId")));
            a.addProperty("subject", q.get("subject"));
            a.addProperty("writerId", me().get("memberId").getAsString());
            a.addProperty("writeDateTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new java.util.Date()));
            a.addProperty("readCount", 0);
            a.add("contents", JsonParser.parseString(q.get("contents")));
            data.getAsJsonArray("articles").add(a);
            JsonObject r = new JsonObject();
            r.addProperty("articleId", id);
            json(ex, r);
            return;
        }
        if (p.length == 1) {
            int menuId = intParam(q, "menuId", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : all()) {
                if (menuId == 0 || a.get("menuId").getAsInt() == menuId) {
                    list.add(a);
                }
            }
            list.sort(Comparator.comparingInt((JsonObject a) -> a.get("articleId").getAsInt()).reversed());
            JsonObject r = page(list, q, null);
            r.add("menu", menu(menuId));
            json(ex, r);
            return;
        }
        JsonObject a = article(Integer.parseInt(p[1]));
        if (a == null) {
            error(ex, 404, "The article does not exist.");
            return;
        }
        String action = p.length > 2 ? p[2] : "";
        switch (action) {
            case "":
                a.addProperty("readCount", a.get("readCount").getAsInt() + 1);
                json(ex, detail(a, false));
                return;
            case "edited":
                json(ex, detail(a, true));
                return;
            case "comments":
                comments(ex, a, q);
                return;
            case "delete":
                if (!isMine(a)) {
                    error(ex, 403, "Only the writer can delete this article.");
                    return;
                }
                data.getAsJsonArray("articles").remove(a);
                json(ex, new JsonObject());
                return;
            case "like": {
                JsonArray likers = a.has("likers") ? a.getAsJsonArray("likers") : new JsonArray();
                a.add("likers", likers);
                likers.remove(me().get("memberId"));
                if (Boolean.parseBoolean(q.get("like"))) {
                    likers.add(me().get("memberId"));
                }
                JsonObject r = new JsonObject();
                r.addProperty("count", likers.size());
                r.addProperty("isReacted", likers.contains(me().get("memberId")));
                json(ex, r);
                return;
            }
            default:
                error(ex, 404, "no such API");
        }
    }

    private static void search(HttpExchange ex, Map<String, String> q) throws IOException {
        String query = q.getOrDefault("query", "").toLowerCase(Locale.ROOT);
        int menuId = intParam(q, "menuId", 0);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject a : all()) {
            if ((menuId == 0 || a.get("menuId").getAsInt() == menuId) && !query.isEmpty()
                    && (a.get("subject").getAsString().toLowerCase(Locale.ROOT).contains(query) || text(a).contains(query))) {
                list.add(a);
            }
        }
        Comparator<JsonObject> newest = Comparator.comparingInt((JsonObject a) -> a.get("articleId").getAsInt()).reversed();
        if ("ACC".equals(q.get("sort"))) {
            // accuracy: matches in the subject first
            list.sort(Comparator.comparing((JsonObject a) -> !a.get("subject").getAsString().toLowerCase(Locale.ROOT)
                    .contains(query)).thenComparing(newest));
        } else {
            list.sort(newest);
        }
        JsonObject r = page(list, q, q.get("query"));
        r.add("menu", menu(menuId));
        json(ex, r);
    }

    private static void comments(HttpExchange ex, JsonObject a, Map<String, String> q) throws IOException {
        JsonArray all = a.has("comments") ? a.getAsJsonArray("comments") : new JsonArray();
        int perPage = 20;
        int lastPage = Math.max(1, (all.size() + perPage - 1) / perPage);
        int page = intParam(q, "page", 0);
        if (page <= 0 || page > lastPage) {
            page = lastPage;
        }
        JsonArray list = new JsonArray();
        int top = 0;
        for (int i = (page - 1) * perPage; i < Math.min(all.size(), page * perPage); i++) {
            list.add(comment(all.get(i).getAsJsonObject()));
        }
        for (JsonElement c : all) {
            if (!c.getAsJsonObject().has("parentCommentNo")) {
                top++;
            }
        }
        JsonObject pageModel = new JsonObject();
        pageModel.addProperty("page", page);
        pageModel.addProperty("prevPage", page - 1);
        pageModel.addProperty("lastPage", lastPage);
        JsonObject count = new JsonObject();
        count.addProperty("exposeCount", all.size());
        count.addProperty("comment", top);
        JsonObject r = new JsonObject();
        r.add("pageModel", pageModel);
        r.add("count", count);
        r.add("commentList", list);
        json(ex, r);
    }

    private static void profile(HttpExchange ex, String[] p, Map<String, String> q) throws IOException {
        if (p.length > 1 && "nickname".equals(p[1]) && "POST".equals(ex.getRequestMethod())) {
            me().addProperty("nickname", q.get("nickname"));
            json(ex, new JsonObject());
            return;
        }
        JsonObject member = q.get("memberId") == null ? me() : member(q.get("memberId"));
        if (member == null) {
            error(ex, 404, "No such member.");
            return;
        }
        if (member == me() && !me().get("member").getAsBoolean()) {
            JsonObject r = new JsonObject();
            r.addProperty("message", "Join the cafe to see your profile.");
            r.addProperty("reason", "NEED_JOIN");
            StandInServer.respond(ex, 403, "application/json; charset=utf-8", GSON.toJson(r));
            return;
        }
        String id = member.get("memberId").getAsString();
        if (p.length > 1 && "articles".equals(p[1])) {
            String type = q.getOrDefault("type", "WRITE");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : all()) {
                if (("WRITE".equals(type) && id.equals(a.get("writerId").getAsString()))
                        || ("COMMENT".equals(type) && commented(a, id))
                        || ("LIKE".equals(type) && a.has("likers") && a.getAsJsonArray("likers").contains(member.get("memberId")))) {
                    list.add(a);
                }
            }
            list.sort(Comparator.comparingInt((JsonObject a) -> a.get("articleId").getAsInt()).reversed());
            // cursors: lastArticleId (written), page from 1 (commented), offset
            int total = list.size();
            int lastArticleId = intParam(q, "lastArticleId", -1);
            if (lastArticleId > 0) {
                list.removeIf(a -> a.get("articleId").getAsInt() >= lastArticleId);
            }
            int size = intParam(q, "size", 20);
            int offset = q.containsKey("page") ? (Math.max(1, intParam(q, "page", 1)) - 1) * size : intParam(q, "offset", 0);
            JsonArray rows = new JsonArray();
            for (int i = offset; i < Math.min(list.size(), offset + size); i++) {
                rows.add(row(list.get(i), null));
            }
            JsonObject metadata = new JsonObject();
            boolean last = offset + size >= list.size();
            metadata.addProperty("totalCount", total);
            metadata.addProperty("nextOffset", offset + rows.size());
            metadata.addProperty("lastPage", last);
            metadata.addProperty("isLastPage", last);
            JsonObject r = new JsonObject();
            r.add("articles", rows);
            r.add("metadata", metadata);
            json(ex, r);
            return;
        }
        int write = 0;
        int commented = 0;
        int liked = 0;
        for (JsonObject a : all()) {
            write += id.equals(a.get("writerId").getAsString()) ? 1 : 0;
            commented += commented(a, id) ? 1 : 0;
            liked += a.has("likers") && a.getAsJsonArray("likers").contains(member.get("memberId")) ? 1 : 0;
        }
        JsonObject count = new JsonObject();
        count.addProperty("write", write);
        count.addProperty("comment", commented);
        count.addProperty("like", liked);
        count.addProperty("live", 0);
        JsonObject r = member.deepCopy();
        r.add("count", count);
        json(ex, r);
    }

    private static void media(HttpExchange ex, String kind, Map<String, String> q) throws IOException {
        int size = intParam(q, "size", 30);
        int lastArticleId = intParam(q, "lastArticleId", -1);
        int lastAttachId = intParam(q, "lastAttachId", -1);
        List<JsonObject> list = new ArrayList<>();
        List<JsonObject> articles = all();
        articles.sort(Comparator.comparingInt((JsonObject a) -> a.get("articleId").getAsInt()).reversed());
        for (JsonObject a : articles) {
            int attachId = 0;
            for (JsonElement e : a.getAsJsonArray("contents")) {
                JsonObject c = e.getAsJsonObject();
                String type = c.get("type").getAsString();
                if ("text".equals(type)) {
                    continue;
                }
                attachId++;
                int articleId = a.get("articleId").getAsInt();
                boolean after = lastArticleId == -1 || articleId < lastArticleId
                        || (articleId == lastArticleId && attachId > lastAttachId);
                if (after && ("images".equals(kind) ? "image" : "video").equals(type)) {
                    JsonObject m = c.deepCopy();
                    m.addProperty("articleId", articleId);
                    m.addProperty("attachId", attachId);
                    list.add(m);
                }
            }
        }
        JsonArray page = new JsonArray();
        for (JsonObject m : list.subList(0, Math.min(size, list.size()))) {
            page.add(m);
        }
        JsonObject metadata = new JsonObject();
        metadata.addProperty("isLast", list.size() <= size);
        if (page.size() > 0) {
            JsonObject last = page.get(page.size() - 1).getAsJsonObject();
            metadata.addProperty("lastArticleId", last.get("articleId").getAsInt());
            metadata.addProperty("lastAttachId", last.get("attachId").getAsInt());
        }
        JsonObject r = new JsonObject();
        r.add("metadata", metadata);
        r.add("mediaList", page);
        json(ex, r);
    }

    private static void webArticle(HttpExchange ex, int articleId) throws IOException {
        JsonObject a = article(articleId);
        if (a == null) {
            StandInServer.respond(ex, 404, "text/html", "<html><body><p>The article does not exist.</p></body></html>");
            return;
        }
        StringBuilder html = new StringBuilder("<html><head><title>").append(esc(a.get("subject").getAsString()))
                .append("</title></head><body><h1>").append(esc(a.get("subject").getAsString())).append("</h1><p>")
                .append(esc(nickname(a.get("writerId").getAsString()))).append("</p>");
        for (JsonElement e : a.getAsJsonArray("contents")) {
            JsonObject c = e.getAsJsonObject();
            if ("text".equals(c.get("type").getAsString())) {
                html.append("<p>").append(esc(c.get("text").getAsString())).append("</p>");
            } else if ("image".equals(c.get("type").getAsString())) {
                html.append("<img src=\"").append(c.get("url").getAsString()).append("\">");
            }
        }
        html.append("<ul>");
        if (a.has("comments")) {
            for (JsonElement e : a.getAsJsonArray("comments")) {
                JsonObject c = e.getAsJsonObject();
                html.append("<li>").append(esc(nickname(c.get("writerId").getAsString()))).append(": ")
                        .append(esc(c.get("content").getAsString())).append("</li>");
            }
        }
        StandInServer.respond(ex, 200, "text/html; charset=utf-8", html.append("</ul></body></html>").toString());
    }

    // ---- cafevideo.example ----

    private static synchronized void video(HttpExchange ex, String path, byte[] body) throws IOException {
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        if (isForm(ex)) {
            q.putAll(params(new String(body, StandardCharsets.UTF_8)));
        }
        String[] p = path.substring(1).split("/");
        if ("upload".equals(p[0]) && "create".equals(p[1])) {
            String id = "u" + (nextId++);
            uploads.put(id, new Upload(Long.parseLong(q.get("size"))));
            JsonObject r = new JsonObject();
            r.addProperty("uploadUri", "http://" + VIDEO_HOST + "/upload/" + id);
            json(ex, r);
            return;
        }
        if ("play".equals(p[0]) || "thumb".equals(p[0])) {
            byte[] file = files.get(p[0] + "/" + p[1]);
            if (file == null) {
                error(ex, 404, "no such file");
            } else {
                StandInServer.respond(ex, 200, "play".equals(p[0]) ? "video/mp4" : "image/png", file);
            }
            return;
        }
        Upload upload = "upload".equals(p[0]) && p.length > 2 ? uploads.get(p[1]) : null;
        if (upload == null) {
            error(ex, 404, "no such upload");
            return;
        }
        JsonObject r = new JsonObject();
        switch (p[2]) {
            case "chunk": {
                int chunkNum = Integer.parseInt(q.get("chunkNum"));
                if (body.length != Integer.parseInt(q.get("chunkSize"))) {
                    error(ex, 400, "chunk size does not match its body");
                    return;
                }
                upload.chunks.put(chunkNum, body);
                r.addProperty("chunkNum", chunkNum);
                break;
            }
            case "commit": {
                // every listed chunk arrived with its size, numbered from 1, and together they make the file
                boolean ok = true;
                long total = 0;
                JsonArray chunks = JsonParser.parseString(q.get("chunks")).getAsJsonArray();
                for (int i = 0; i < chunks.size(); i++) {
                    JsonObject c = chunks.get(i).getAsJsonObject();
                    byte[] chunk = upload.chunks.get(c.get("chunkNum").getAsInt());
                    ok &= c.get("chunkNum").getAsInt() == i + 1 && chunk != null
                            && chunk.length == c.get("chunkSize").getAsInt();
                    total += chunk == null ? 0 : chunk.length;
                }
                r.addProperty("resultCode", ok && total == upload.size && chunks.size() == upload.chunks.size());
                break;
            }
            case "thumbnails": {
                // Every upload gets the same plain dark gray 64 by 36 image, whatever its chunks
                // hold, while a real thumbnail is taken from the video's own frames.
                files.put("thumb/" + p[1] + ".png", png(Color.DARK_GRAY, 64, 36));
                JsonArray list = new JsonArray();
                list.add("http://" + VIDEO_HOST + "/thumb/" + p[1] + ".png");
                JsonObject d = new JsonObject();
                d.add("thumbnailList", list);
                r.addProperty("resultCode", true);
                r.add("data", d);
                break;
            }
            case "complete": {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                for (byte[] chunk : upload.chunks.values()) {
                    out.write(chunk);
                }
                String vid = "v" + p[1];
                files.put("play/" + vid + ".mp4", out.toByteArray());
                JsonObject v = new JsonObject();
                v.addProperty("encoded", true);
                data.getAsJsonObject("videos").add(vid, v);
                r.addProperty("vid", vid);
                r.addProperty("logoImage", q.get("thumbnail"));
                break;
            }
            default:
                error(ex, 404, "no such API");
                return;
        }
        json(ex, r);
    }

    // ---- helpers ----

    static JsonObject me() {
        return data.getAsJsonObject("me");
    }

    private static JsonObject member(String id) {
        if (id.equals(me().get("memberId").getAsString())) {
            return me();
        }
        for (JsonElement m : data.getAsJsonArray("members")) {
            if (id.equals(m.getAsJsonObject().get("memberId").getAsString())) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    private static String nickname(String id) {
        JsonObject m = member(id);
        return m == null ? id : m.get("nickname").getAsString();
    }

    private static boolean isMine(JsonObject a) {
        return me().get("memberId").getAsString().equals(a.get("writerId").getAsString());
    }

    private static List<JsonObject> all() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement a : data.getAsJsonArray("articles")) {
            list.add(a.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject article(int id) {
        for (JsonObject a : all()) {
            if (a.get("articleId").getAsInt() == id) {
                return a;
            }
        }
        return null;
    }

    private static int maxArticleId() {
        int max = 0;
        for (JsonObject a : all()) {
            max = Math.max(max, a.get("articleId").getAsInt());
        }
        return max;
    }

    /** A board; 0 is the whole cafe. */
    private static JsonObject menu(int menuId) {
        if (menuId == 0) {
            JsonObject all = new JsonObject();
            all.addProperty("menuId", 0);
            all.addProperty("menuName", data.get("allMenuName").getAsString());
            return all;
        }
        for (JsonElement m : data.getAsJsonArray("menus")) {
            if (m.getAsJsonObject().get("menuId").getAsInt() == menuId) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject a) {
        StringBuilder text = new StringBuilder();
        for (JsonElement e : a.getAsJsonArray("contents")) {
            if (e.getAsJsonObject().has("text")) {
                text.append(e.getAsJsonObject().get("text").getAsString()).append('\n');
            }
        }
        return text.toString().toLowerCase(Locale.ROOT);
    }

    private static boolean commented(JsonObject a, String memberId) {
        if (a.has("comments")) {
            for (JsonElement c : a.getAsJsonArray("comments")) {
                if (memberId.equals(c.getAsJsonObject().get("writerId").getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A page of list rows: page (from 1) and perPage from the query. */
    private static JsonObject page(List<JsonObject> list, Map<String, String> q, String highlight) {
        int page = Math.max(1, intParam(q, "page", 1));
        int perPage = intParam(q, "perPage", 20);
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * perPage; i < Math.min(list.size(), page * perPage); i++) {
            rows.add(row(list.get(i), highlight));
        }
        JsonObject r = new JsonObject();
        r.add("articles", rows);
        r.addProperty("page", page);
        r.addProperty("hasNext", page * perPage < list.size());
        return r;
    }

    /** An article as a list row; a search marks the query in the subject with <b></b>. */
    private static JsonObject row(JsonObject a, String highlight) {
        JsonObject r = new JsonObject();
        String subject = a.get("subject").getAsString();
        if (highlight != null && !highlight.isEmpty()) {
            subject = subject.replaceAll("(?i)(" + java.util.regex.Pattern.quote(highlight) + ")", "<b>$1</b>");
        }
        for (String key : new String[]{"articleId", "menuId", "writerId", "writeDateTime", "readCount"}) {
            r.add(key, a.get(key));
        }
        r.addProperty("subject", subject);
        r.addProperty("writerNickname", nickname(a.get("writerId").getAsString()));
        r.addProperty("commentCount", a.has("comments") ? a.getAsJsonArray("comments").size() : 0);
        for (JsonElement e : a.getAsJsonArray("contents")) {
            JsonObject c = e.getAsJsonObject();
            if ("image".equals(c.get("type").getAsString()) && !r.has("thumbnailImage")) {
                r.addProperty("thumbnailImage", c.get("url").getAsString());
                r.addProperty("gif", c.has("gif") && c.get("gif").getAsBoolean());
            } else if ("video".equals(c.get("type").getAsString())) {
                r.addProperty("movie", true);
            }
        }
        return r;
    }

    private static JsonObject detail(JsonObject a, boolean translated) {
        JsonObject r = new JsonObject();
        JsonObject writer = member(a.get("writerId").getAsString());
        r.add("articleId", a.get("articleId"));
        r.add("menuId", a.get("menuId"));
        JsonObject menu = menu(a.get("menuId").getAsInt());
        r.add("menuName", menu == null ? null : menu.get("menuName"));
        r.addProperty("subject", translated ? translate(a.get("subject").getAsString()) : a.get("subject").getAsString());
        r.add("writerId", a.get("writerId"));
        r.addProperty("isWriter", isMine(a));
        if (writer != null) {
            r.add("writerNickname", writer.get("nickname"));
            r.add("writerProfileImageUrl", writer.get("profileImage"));
            r.add("writerMemberLevel", writer.get("memberLevel"));
            r.add("writerMemberTypeName", writer.get("memberLevelName"));
        }
        r.add("writeDateTime", a.get("writeDateTime"));
        r.add("readCount", a.get("readCount"));
        r.addProperty("linkUrl", "http://cafe.naver.com/" + data.getAsJsonObject("info").get("cafeUrl").getAsString()
                + "/" + a.get("articleId").getAsInt());
        JsonArray contents = a.getAsJsonArray("contents").deepCopy();
        if (translated) {
            for (JsonElement e : contents) {
                JsonObject c = e.getAsJsonObject();
                if (c.has("text")) {
                    c.addProperty("text", translate(c.get("text").getAsString()));
                }
            }
        }
        r.add("contents", contents);
        return r;
    }

    private static JsonObject comment(JsonObject c) {
        JsonObject r = c.deepCopy();
        JsonObject writer = member(c.get("writerId").getAsString());
        r.addProperty("userIdNo", c.get("writerId").getAsString());
        r.addProperty("userName", nickname(c.get("writerId").getAsString()));
        r.addProperty("mine", me().get("memberId").getAsString().equals(c.get("writerId").getAsString()));
        if (writer != null) {
            r.add("userProfileImage", writer.get("profileImage"));
            r.add("memberLevel", writer.get("memberLevel"));
        }
        if (!c.has("parentCommentNo")) {
            r.add("parentCommentNo", c.get("commentNo"));
        }
        return r;
    }

    /** The stand-in's "translation": the text marked as English. */
    private static String translate(String text) {
        return "[en] " + text;
    }

    private static int intParam(Map<String, String> q, String name, int fallback) {
        String value = q.get(name);
        return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    }

    private static boolean isForm(HttpExchange ex) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        return type != null && type.startsWith("application/x-www-form-urlencoded");
    }

    static Map<String, String> params(String query) throws IOException {
        Map<String, String> result = new HashMap<>();
        if (query == null || query.isEmpty()) {
            return result;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            result.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return result;
    }

    private static String esc(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] png(Color color, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void json(HttpExchange ex, JsonElement body) throws IOException {
        StandInServer.respond(ex, 200, "application/json; charset=utf-8", GSON.toJson(body));
    }

    private static void error(HttpExchange ex, int code, String message) throws IOException {
        JsonObject r = new JsonObject();
        r.addProperty("message", message);
        StandInServer.respond(ex, code, "application/json; charset=utf-8", GSON.toJson(r));
    }
}
