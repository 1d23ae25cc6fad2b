/*
 * Stand-in for the lounge API (host lounge.example: lounges, community info and boards, board and
 * lounge post lists with paging, search, post detail, comments and replies,
 * translation, polls, likes, profile and its post lists, nickname, media lists, write, delete, photo upload,
 * video token and play key), the lounge video host (lounge-video.example: the videos of lounge.json and
 * those the upload servers kept) and the lounge images
 * (images.example/lounge/...). It starts from stubs/standin/lounge.json and keeps what it is sent
 * for the life of the JVM. The caller's user number comes in the X-Lounge-User header; a call that
 * changes something is refused unless it comes from a user of lounge.json.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class LoungeApi {
    static final String API_HOST = "lounge.example";
    static final String VIDEO_HOST = "lounge-video.example";
    static final String IMAGE_HOST = "images.example";
    static final int POSTS_PAGE = 30;
    static final int COMMENTS_PAGE = 20;

    static JsonObject data;
    static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The last post written and the video token handed out, for tests to check. */
    public static JsonObject lastWritten;
    static final Set<String> videoTokens = ConcurrentHashMap.newKeySet();
    private static int nextNo = 1000;

    static void register(StandInServer server) throws IOException {
        reset();
        server.route(API_HOST, "/", LoungeApi::api);
        server.route(VIDEO_HOST, "/", LoungeApi::video);
        server.route(IMAGE_HOST, "/lounge/", LoungeApi::image);
    }

    /** Back to the start data of lounge.json. */
    public static synchronized void reset() throws IOException {
        String dir = System.getProperty("standin.dir", "stubs/standin");
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dir, "lounge.json")), StandardCharsets.UTF_8))
                .getAsJsonObject();
        files.clear();
        lastWritten = null;
    }

    /** The votes of one poll subject now. */
    public static synchronized int voteCount(long postNo, long contentNo, long subjectNo) {
        JsonObject post = find(data.getAsJsonArray("posts"), "postNo", postNo);
        JsonObject poll = find(post.getAsJsonArray("contents"), "contentNo", contentNo).getAsJsonObject("content");
        return find(poll.getAsJsonArray("subjects"), "subjectNo", subjectNo).get("voteCount").getAsInt();
    }

    /** A video token as the lounge hands one to the upload library; the session server checks it. */
    public static String newVideoToken() {
        String token = "token-" + UUID.randomUUID();
        videoTokens.add(token);
        return token;
    }

    /** The post of that number, null when there is none. */
    public static synchronized JsonObject post(long postNo) {
        return find(data.getAsJsonArray("posts"), "postNo", postNo);
    }

    private static synchronized void api(HttpExchange ex, String path, byte[] body) throws IOException {
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            q.putAll(params(new String(body, StandardCharsets.UTF_8)));
        }
        String method = ex.getRequestMethod();
        String userHeader = ex.getRequestHeaders().getFirst("X-Lounge-User");
        long user = userHeader == null ? 0 : Long.parseLong(userHeader);
        String[] p = path.substring(1).split("/");
        if (!method.equals("GET") && !path.equals("/translate") && user(user) == null) {
            StandInServer.respond(ex, 401, "application/json", "{\"message\":\"Log in first.\"}");
            return;
        }
        JsonElement answer;
        if (path.equals("/lounges")) {
            answer = data.get("lounges");
        } else if (p[0].equals("lounges") && p.length == 2 && data.getAsJsonObject("communities").has(p[1])) {
            answer = data.getAsJsonObject("communities").get(p[1]);
        } else if (p[0].equals("lounges") && p.length == 3 && p[2].equals("posts")) {
            answer = null;
            pagePosts(ex, q, inLounge(p[1]), user);
        } else if (p[0].equals("lounges") && p.length == 5 && p[4].equals("posts") && method.equals("POST")) {
            answer = write(Long.parseLong(p[3]), JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject(), user);
        } else if (p[0].equals("lounges") && p.length == 5 && p[4].equals("posts")) {
            long board = Long.parseLong(p[3]);
            answer = null;
            pagePosts(ex, q, post -> post.get("boardNo").getAsLong() == board, user);
        } else if (p[0].equals("lounges") && p.length == 3 && p[2].equals("popularPosts")) {
            answer = null;
            sendPopular(ex, inLounge(p[1]));
        } else if (p[0].equals("lounges") && p.length == 3) {
            answer = null;
            sendMedia(ex, p[2].equals("videos") ? "VIDEO" : "PHOTO", inLounge(p[1]));
        } else if (path.equals("/v1.1/searchPosts")) {
            String query = q.getOrDefault("query", "").toLowerCase();
            answer = null;
            pagePosts(ex, q, inLounge(q.get("loungeId")).and(post -> text(post).contains(query)), user);
        } else if (p[0].equals("posts")) {
            answer = posts(ex, p, q, method, user);
            if (answer == null) {
                return;
            }
        } else if (path.equals("/translate")) {
            // Translation here only puts "[EN] " before the text it is sent, unlike a real
            // translation service, which returns the text in another language; a call with no text
            // parameter gives "[EN] null".
            answer = new com.google.gson.JsonPrimitive("[EN] " + q.get("text"));
        } else if (path.equals("/photos")) {
            String name = "/lounge/upload" + (nextNo++) + ".jpg";
            files.put(name, body);
            answer = new com.google.gson.JsonPrimitive(name);
        } else if (path.equals("/videos/token")) {
            JsonObject token = new JsonObject();
            token.addProperty("version", "1.1.0");
            token.addProperty("token", newVideoToken());
            answer = token;
        } else if (p[0].equals("videos") && p.length == 3 && p[2].equals("playKey")) {
            JsonObject key = new JsonObject();
            key.addProperty("key", "key-" + p[1]);
            answer = key;
        } else if (p[0].equals("lounges") && p.length == 5 && p[3].equals("me") && p[4].equals("nickname")) {
            user(user).addProperty("userName", q.get("nickname"));
            answer = new com.google.gson.JsonPrimitive(true);
        } else if (p[0].equals("users") && p.length == 4) {
            answer = loungeUser(Long.parseLong(p[1]));
            if (answer == null) {
                StandInServer.respond(ex, 404, "application/json", "{\"message\":\"No such user.\"}");
            }
        } else if (p[0].equals("users") && p.length == 5) {
            long owner = Long.parseLong(p[1]);
            answer = null;
            pagePosts(ex, q, post -> p[4].equals("posts") ? post.get("authorNo").getAsLong() == owner
                    : p[4].equals("emotionPosts") ? likedBy(post, owner) : commentedBy(post, owner), user);
        } else {
            answer = null;
            StandInServer.respond(ex, 404, "application/json", "{\"message\":\"no such lounge call\"}");
        }
        if (answer != null) {
            send(ex, answer, null);
        }
    }

    /** The calls under /posts/{no}; null when the answer is already sent. */
    private static JsonElement posts(HttpExchange ex, String[] p, Map<String, String> q, String method, long user) throws IOException {
        JsonObject post = find(data.getAsJsonArray("posts"), "postNo", Long.parseLong(p[1]));
        if (post == null) {
            StandInServer.respond(ex, 404, "application/json", "{\"message\":\"The post was deleted.\"}");
            return null;
        }
        if (p.length == 2 && method.equals("DELETE")) {
            if (post.get("authorNo").getAsLong() != user) {
                StandInServer.respond(ex, 403, "application/json", "{\"message\":\"Only the writer can delete this post.\"}");
                return null;
            }
            data.getAsJsonArray("posts").remove(post);
            return new com.google.gson.JsonPrimitive(true);
        }
        if (p.length == 2) {
            post.addProperty("readCount", post.get("readCount").getAsInt() + 1);
            return toPost(post, user);
        }
        // The translated post only gets "[EN] " before its title and before the text of each
        // content that has one, and other contents come back unchanged, where a real translation
        // service would translate the wording itself.
        if (p[2].equals("translation")) {
            JsonObject translated = toPost(post, user);
            translated.addProperty("title", "[EN] " + post.get("title").getAsString());
            for (JsonElement content : translated.getAsJsonArray("contents")) {
                JsonObject value = content.getAsJsonObject().getAsJsonObject("content");
                if (value.has("text")) {
                    value.addProperty("text", "[EN] " + value.get("text").getAsString());
                }
            }
            return translated;
        }
        if (p[2].equals("emotions")) {
            JsonArray liked = post.has("likedBy") ? post.getAsJsonArray("likedBy") : new JsonArray();
            post.add("likedBy", liked);
            boolean like = "LIKE".equals(q.get("emotion"));
            if (like && !likedBy(post, user)) {
                liked.add(user);
                post.addProperty("likeCount", post.get("likeCount").getAsInt() + 1);
            } else if (!like && liked.remove(new com.google.gson.JsonPrimitive(user))) {
                post.addProperty("likeCount", post.get("likeCount").getAsInt() - 1);
            }
            return new com.google.gson.JsonPrimitive(true);
        }
        if (p[2].equals("polls")) {
            JsonObject poll = find(post.getAsJsonArray("contents"), "contentNo", Long.parseLong(p[3])).getAsJsonObject("content");
            JsonObject subject = find(poll.getAsJsonArray("subjects"), "subjectNo", Long.parseLong(q.get("subjectNo")));
            boolean vote = Boolean.parseBoolean(q.get("vote"));
            // each user counts once a subject
            JsonArray voters = subject.has("voters") ? subject.getAsJsonArray("voters") : new JsonArray();
            subject.add("voters", voters);
            if (vote && !voters.contains(new com.google.gson.JsonPrimitive(user))) {
                voters.add(user);
                subject.addProperty("voteCount", subject.get("voteCount").getAsInt() + 1);
            } else if (!vote && voters.remove(new com.google.gson.JsonPrimitive(user))) {
                subject.addProperty("voteCount", subject.get("voteCount").getAsInt() - 1);
            }
            return new com.google.gson.JsonPrimitive(true);
        }
        // comments
        List<JsonObject> comments = new ArrayList<>();
        for (JsonElement c : data.getAsJsonArray("comments")) {
            JsonObject comment = c.getAsJsonObject();
            if (comment.get("postNo").getAsLong() == post.get("postNo").getAsLong()) {
                comments.add(comment);
            }
        }
        if (p.length == 3 && method.equals("POST")) {
            // a reply of the comment parentNo, by the caller
            JsonObject parent = find(data.getAsJsonArray("comments"), "commentNo", Long.parseLong(q.getOrDefault("parentNo", "0")));
            if (parent == null) {
                StandInServer.respond(ex, 404, "application/json", "{\"message\":\"The comment was deleted.\"}");
                return null;
            }
            JsonObject comment = new JsonObject();
            comment.addProperty("commentNo", nextNo++);
            comment.add("postNo", post.get("postNo"));
            comment.addProperty("authorNo", user);
            comment.addProperty("text", q.get("text"));
            comment.addProperty("createdAt", System.currentTimeMillis());
            comment.addProperty("depth", 2);
            comment.add("parentNo", parent.get("commentNo"));
            parent.addProperty("replyCount", (parent.has("replyCount") ? parent.get("replyCount").getAsInt() : 0) + 1);
            data.getAsJsonArray("comments").add(comment);
            JsonObject extra = new JsonObject();
            extra.addProperty("success", true);
            send(ex, toComment(comment), extra);
            return null;
        }
        if (p.length == 4 && method.equals("DELETE")) {
            JsonObject comment = find(data.getAsJsonArray("comments"), "commentNo", Long.parseLong(p[3]));
            comment.addProperty("userDeletion", true);
            return new com.google.gson.JsonPrimitive(true);
        }
        if (p.length == 5) {
            long parent = Long.parseLong(p[3]);
            comments.removeIf(c -> !isReplyOf(c, parent));
            sendPage(ex, comments, q, comments.size() + 1, "after", user);
            return null;
        }
        // Each comment is followed by its first three replies, the rest are on its replies screen.
        List<JsonObject> listed = new ArrayList<>();
        for (JsonObject comment : comments) {
            if (!comment.has("parentNo")) {
                listed.add(comment);
                comments.stream().filter(c -> isReplyOf(c, comment.get("commentNo").getAsLong())).limit(3).forEach(listed::add);
            }
        }
        // The newest page comes first; each page is in written order.
        int after = Integer.parseInt(q.getOrDefault("after", "0"));
        int end = Math.max(0, listed.size() - after);
        int start = Math.max(0, end - COMMENTS_PAGE);
        JsonArray page = new JsonArray();
        for (JsonObject comment : listed.subList(start, end)) {
            page.add(toComment(comment));
        }
        JsonObject extra = new JsonObject();
        extra.addProperty("totalCount", listed.size());
        extra.add("paging", paging(start > 0 ? "after" : null, after + (end - start)));
        send(ex, page, extra);
        return null;
    }

    private static JsonObject write(long boardNo, JsonObject body, long user) {
        JsonObject post = new JsonObject();
        post.addProperty("postNo", nextNo++);
        post.addProperty("boardNo", boardNo);
        post.addProperty("shareUrl", "http://" + API_HOST + "/share/" + post.get("postNo"));
        post.addProperty("title", body.get("title").getAsString());
        post.addProperty("authorNo", user);
        post.addProperty("createdAt", System.currentTimeMillis());
        post.addProperty("readCount", 0);
        post.addProperty("likeCount", 0);
        JsonArray contents = body.getAsJsonArray("contents");
        int contentNo = 1;
        for (JsonElement content : contents) {
            content.getAsJsonObject().addProperty("contentNo", contentNo++);
        }
        post.add("contents", contents);
        data.getAsJsonArray("posts").add(post);
        lastWritten = post;
        return toPost(post, user);
    }

    private static JsonObject loungeUser(long userNo) {
        JsonObject user = user(userNo);
        if (user == null) {
            return null;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("userNo", userNo);
        answer.add("currentUserName", user.get("userName"));
        answer.add("currentImageUrl", user.get("profileImageUrl"));
        answer.add("level", user.get("level"));
        answer.add("displayLevel", user.get("displayLevel"));
        answer.add("userTitle", user.get("userTitle"));
        answer.addProperty("postCount", posts(post -> post.get("authorNo").getAsLong() == userNo).size());
        answer.addProperty("commentPostCount", posts(post -> commentedBy(post, userNo)).size());
        answer.addProperty("likePostCount", posts(post -> likedBy(post, userNo)).size());
        return answer;
    }

    private static void sendMedia(HttpExchange ex, String type, Predicate<JsonObject> filter) throws IOException {
        JsonArray media = new JsonArray();
        for (JsonObject post : posts(filter)) {
            for (JsonElement c : post.getAsJsonArray("contents")) {
                JsonObject content = c.getAsJsonObject();
                if (content.get("contentType").getAsString().equals(type)) {
                    JsonObject item = new JsonObject();
                    item.add("postNo", post.get("postNo"));
                    item.add("content", content.get("content"));
                    JsonObject data = new JsonObject();
                    data.add(type.equals("VIDEO") ? "postVideo" : "postImage", item);
                    media.add(data);
                }
            }
        }
        JsonObject extra = new JsonObject();
        extra.add("paging", new JsonObject());
        send(ex, media, extra);
    }

    /** The five most read posts of the lounge, as the rows of a popular list. */
    private static void sendPopular(HttpExchange ex, Predicate<JsonObject> inLounge) throws IOException {
        List<JsonObject> posts = posts(inLounge);
        posts.sort((a, b) -> Integer.compare(b.get("readCount").getAsInt(), a.get("readCount").getAsInt()));
        JsonArray rows = new JsonArray();
        for (JsonObject post : posts.subList(0, Math.min(5, posts.size()))) {
            JsonObject row = new JsonObject();
            row.add("articleId", post.get("postNo"));
            row.add("subject", post.get("title"));
            row.add("writerNickname", user(post.get("authorNo").getAsLong()).get("userName"));
            row.add("readCount", post.get("readCount"));
            rows.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("articles", rows);
        StandInServer.respond(ex, 200, "application/json; charset=UTF-8", answer.toString());
    }

    /** The title and the texts of a post, lower case, as a search matches them. */
    private static String text(JsonObject post) {
        StringBuilder text = new StringBuilder(post.get("title").getAsString());
        for (JsonElement content : post.getAsJsonArray("contents")) {
            JsonObject value = content.getAsJsonObject().getAsJsonObject("content");
            if (value.has("text")) {
                text.append('\n').append(value.get("text").getAsString());
            }
        }
        return text.toString().toLowerCase();
    }

    private static void pagePosts(HttpExchange ex, Map<String, String> q, Predicate<JsonObject> filter, long user) throws IOException {
        List<JsonObject> posts = posts(filter);
        posts.sort((a, b) -> Long.compare(b.get("createdAt").getAsLong(), a.get("createdAt").getAsLong()));
        sendPage(ex, posts, q, POSTS_PAGE, "after", user);
    }

    private static void sendPage(HttpExchange ex, List<JsonObject> items, Map<String, String> q, int size, String key, long user) throws IOException {
        int after = Integer.parseInt(q.getOrDefault(key, "0"));
        int end = Math.min(items.size(), after + size);
        JsonArray page = new JsonArray();
        for (JsonObject item : items.subList(Math.min(after, end), end)) {
            page.add(item.has("commentNo") ? toComment(item) : toPost(item, user));
        }
        JsonObject extra = new JsonObject();
        extra.add("paging", paging(end < items.size() ? key : null, end));
        extra.addProperty("totalCount", items.size());
        send(ex, page, extra);
    }

    private static JsonObject paging(String key, int next) {
        JsonObject paging = new JsonObject();
        if (key != null) {
            JsonObject params = new JsonObject();
            params.addProperty(key, String.valueOf(next));
            paging.add("nextParams", params);
        }
        return paging;
    }

    private static List<JsonObject> posts(Predicate<JsonObject> filter) {
        List<JsonObject> posts = new ArrayList<>();
        for (JsonElement post : data.getAsJsonArray("posts")) {
            if (filter.test(post.getAsJsonObject())) {
                posts.add(post.getAsJsonObject());
            }
        }
        return posts;
    }

    private static JsonObject toPost(JsonObject stored, long user) {
        JsonObject post = stored.deepCopy();
        post.add("author", user(stored.get("authorNo").getAsLong()));
        JsonObject board = null;
        for (String loungeId : data.getAsJsonObject("communities").keySet()) {
            board = board != null ? board : find(boards(loungeId), "boardNo", stored.get("boardNo").getAsLong());
        }
        post.add("boardName", board == null ? null : board.get("boardName"));
        int count = 0;
        for (JsonElement comment : data.getAsJsonArray("comments")) {
            if (comment.getAsJsonObject().get("postNo").getAsLong() == stored.get("postNo").getAsLong()) {
                count++;
            }
        }
        post.addProperty("commentCount", count);
        for (JsonElement content : post.getAsJsonArray("contents")) {
            JsonObject poll = content.getAsJsonObject().getAsJsonObject("content");
            if (poll.has("subjects")) {
                JsonArray myVotes = new JsonArray();
                for (JsonElement subject : poll.getAsJsonArray("subjects")) {
                    if (subject.getAsJsonObject().has("voters") && subject.getAsJsonObject().getAsJsonArray("voters").contains(new com.google.gson.JsonPrimitive(user))) {
                        myVotes.add(subject.getAsJsonObject().get("subjectNo"));
                    }
                }
                poll.add("myVotes", myVotes);
            }
        }
        JsonObject viewer = new JsonObject();
        viewer.addProperty("emotion", likedBy(stored, user) ? "LIKE" : "NONE");
        post.add("viewer", viewer);
        return post;
    }

    private static JsonArray boards(String loungeId) {
        return data.getAsJsonObject("communities").getAsJsonObject(loungeId).getAsJsonArray("boards");
    }

    /** The posts on the boards of that lounge's community. */
    private static Predicate<JsonObject> inLounge(String loungeId) {
        JsonArray boards = boards(loungeId);
        return post -> find(boards, "boardNo", post.get("boardNo").getAsLong()) != null;
    }

    private static JsonObject toComment(JsonObject stored) {
        JsonObject comment = stored.deepCopy();
        comment.add("author", user(stored.get("authorNo").getAsLong()));
        return comment;
    }

    private static boolean likedBy(JsonObject post, long user) {
        return post.has("likedBy") && post.getAsJsonArray("likedBy").contains(new com.google.gson.JsonPrimitive(user));
    }

    private static boolean commentedBy(JsonObject post, long user) {
        for (JsonElement comment : data.getAsJsonArray("comments")) {
            JsonObject c = comment.getAsJsonObject();
            if (c.get("postNo").getAsLong() == post.get("postNo").getAsLong() && c.get("authorNo").getAsLong() == user) {
                return true;
            }
        }
        return false;
    }

    /** The user of that number in lounge.json, null when the lounge has none. */
    private static JsonObject user(long userNo) {
        return find(data.getAsJsonArray("users"), "userNo", userNo);
    }

    private static boolean isReplyOf(JsonObject comment, long commentNo) {
        return comment.has("parentNo") && comment.get("parentNo").getAsLong() == commentNo;
    }

    private static JsonObject find(JsonArray array, String key, long value) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get(key).getAsLong() == value) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- lounge-video.example: the sources of a video, given its play key, and the files of those uploaded ----

    private static synchronized void video(HttpExchange ex, String path, byte[] body) throws IOException {
        String videoId = path.substring(path.lastIndexOf('/') + 1).replace(".mp4", "");
        JsonObject known = data.getAsJsonObject("videos").getAsJsonObject(videoId);
        byte[] uploaded = UploadServers.videoFile(videoId);
        String key = params(ex.getRequestURI().getRawQuery()).get("key");
        if (path.startsWith("/files/")) {
            StandInServer.respond(ex, 200, "video/mp4", uploaded == null ? new byte[0] : uploaded);
        } else if (!("key-" + videoId).equals(key)) {
            StandInServer.respond(ex, 403, "application/json", "{\"message\":\"bad play key\"}");
        } else {
            JsonObject info = new JsonObject();
            JsonObject option = new JsonObject();
            option.addProperty("name", known == null ? "720p" : known.get("name").getAsString());
            option.addProperty("encodingComplete", known != null || uploaded != null);
            info.add("encodingOption", option);
            info.addProperty("source", known != null ? known.get("source").getAsString()
                    : uploaded != null ? "http://" + VIDEO_HOST + "/files/" + videoId + ".mp4" : "");
            info.addProperty("default", true);
            JsonArray list = new JsonArray();
            list.add(info);
            JsonObject videos = new JsonObject();
            videos.add("list", list);
            JsonObject answer = new JsonObject();
            answer.add("videos", videos);
            StandInServer.respond(ex, 200, "application/json", answer.toString());
        }
    }

    // ---- images.example/lounge/: plain coloured images, GIF for .gif names, and uploads ----

    private static void image(HttpExchange ex, String path, byte[] body) throws IOException {
        byte[] bytes = files.get(path);
        if (bytes != null) {
            StandInServer.respond(ex, 200, "image/jpeg", bytes);
            return;
        }
        JsonObject colors = data.getAsJsonObject("images");
        String color = colors.get("default").getAsString();
        for (Map.Entry<String, JsonElement> entry : colors.entrySet()) {
            if (path.contains(entry.getKey())) {
                color = entry.getValue().getAsString();
            }
        }
        boolean gif = path.endsWith(".gif");
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(Color.decode(color));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, gif ? "gif" : "png", out);
        StandInServer.respond(ex, 200, gif ? "image/gif" : "image/png", out.toByteArray());
    }

    private static void send(HttpExchange ex, JsonElement answer, JsonObject extra) throws IOException {
        JsonObject body = extra == null ? new JsonObject() : extra;
        body.add("data", answer);
        StandInServer.respond(ex, 200, "application/json; charset=UTF-8", body.toString());
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }
}
