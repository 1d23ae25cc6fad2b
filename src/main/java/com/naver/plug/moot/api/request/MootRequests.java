/*
 * Builds each lounge API call as a TranslatePostRequest from a path under BASE_URL, parameters or
 * a raw body, and the class the answer is read into. Read-only calls go through get, which copies
 * a parameter map onto a GET request; writes build POST or DELETE requests directly. Methods given
 * a listener pair pass them to send, which starts the request and returns it. getCommunityInfo,
 * getLounges and getPopularPosts return the request unstarted, for the caller to execute with a
 * RequestListener.
 */
package com.naver.plug.moot.api.request;

import com.android.volley.Response.Listener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.CommentRequests;
import com.naver.plug.core.api.Response;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.Paging;
import com.naver.plug.moot.model.Post.Post;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * The lounge API. Each call starts at once; the answer comes on the main thread.
 */
public class MootRequests {
    /**
     * Prefix of every path given to TranslatePostRequest; the constructor joins them, so each path
     * here starts with a slash.
     */
    public static final String BASE_URL = "http://lounge.example";

    /**
     * Read from the config on each call, so a lounge id of abc gives /lounges/abc, and a changed
     * id applies to the next request built.
     */
    private static String loungePath() {
        return "/lounges/" + ResourceUtils.getConfig().getLoungeId();
    }

    /**
     * Creates a GET request and adds each map entry as a parameter; a null map adds none. The
     * request is not started here: callers either send it or return it.
     */
    private static <T extends Response> TranslatePostRequest<T> get(String path, Map<String, String> params, Class<T> type) {
        TranslatePostRequest<T> request = new TranslatePostRequest<>("GET", path, type);
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                request.param(param.getKey(), param.getValue());
            }
        }
        return request;
    }

    /** Lounge name, its boards and the notice/event/tip board numbers. */
    public static TranslatePostRequest<MootResponses.MootCommunityInfo> getCommunityInfo() {
        return get(loungePath(), null, MootResponses.MootCommunityInfo.class);
    }

    /** The regional lounges of the game. */
    public static TranslatePostRequest<MootResponses.MootLoungesResponse> getLounges() {
        return get("/lounges", null, MootResponses.MootLoungesResponse.class);
    }

    /** One page of a post list: path is the list's path, params the paging cursor. */
    public static TranslatePostRequest<MootResponses.MootBoardPostsResponse> getPosts(String path, Map<String, String> params,
            Listener listener, ErrorListener errorListener) {
        // The paging map is passed on as it is; a null map gives a request with no cursor.
        return get(path, params, MootResponses.MootBoardPostsResponse.class).send(listener, errorListener);
    }

    /** The lounge's most read posts, as the rows of the popular strip. */
    public static TranslatePostRequest<Responses.ArticleListResponse> getPopularPosts() {
        // Read into the cafe API's article list answer rather than a lounge answer class, so
        // callers get articles, not Post objects.
        return get(loungePath() + "/popularPosts", null, Responses.ArticleListResponse.class);
    }

    /**
     * get adds the cursor parameters first, then the configured lounge id and the query are added,
     * so every page of a search carries both again.
     */
    public static TranslatePostRequest<MootResponses.MootBoardPostsResponse> searchPosts(String path, String query, Map<String, String> params,
            Listener listener, ErrorListener errorListener) {
        TranslatePostRequest<MootResponses.MootBoardPostsResponse> request = get(path, params, MootResponses.MootBoardPostsResponse.class);
        request.param("loungeId", ResourceUtils.getConfig().getLoungeId()).param("query", query);
        return request.send(listener, errorListener);
    }

    public static TranslatePostRequest<MootResponses.MootBoardPostResponse> getPost(long postNo,
            Listener<MootResponses.MootBoardPostResponse> listener, ErrorListener errorListener) {
        return get("/posts/" + postNo, null, MootResponses.MootBoardPostResponse.class).send(listener, errorListener);
    }

    public static TranslatePostRequest<MootResponses.MootBoardPostCommentsResponse> getComments(long postNo, Map<String, String> params,
            Listener<MootResponses.MootBoardPostCommentsResponse> listener, ErrorListener errorListener) {
        // params carries the comment cursor; the answer also holds paging and totalCount beside
        // the page of comments.
        return get("/posts/" + postNo + "/comments", params, MootResponses.MootBoardPostCommentsResponse.class).send(listener, errorListener);
    }

    /** The replies of one comment. */
    public static TranslatePostRequest<MootResponses.MootBoardPostCommentsResponse> getReplies(long postNo, long commentNo,
            Listener<MootResponses.MootBoardPostCommentsResponse> listener, ErrorListener errorListener) {
        // Uses the same answer class as getComments, so replies are parsed and paged like
        // comments.
        return get("/posts/" + postNo + "/comments/" + commentNo + "/replies", null,
                MootResponses.MootBoardPostCommentsResponse.class).send(listener, errorListener);
    }

    public static TranslatePostRequest<MootResponses.MootTranslatePost> translatePost(int postNo, Listener listener, ErrorListener errorListener) {
        // The answer's data is a whole Post, so a translated post is shown through the same model
        // as the original.
        return get("/posts/" + postNo + "/translation", null, MootResponses.MootTranslatePost.class).send(listener, errorListener);
    }

    public static TranslatePostRequest<MootResponses.MootTranslateText> translateText(String text,
            Listener<MootResponses.MootTranslateText> listener, ErrorListener errorListener) {
        // The text goes as a parameter named text; the translation comes back as the string data
        // of MootTranslateText.
        TranslatePostRequest<MootResponses.MootTranslateText> request = new TranslatePostRequest<>("POST", "/translate", MootResponses.MootTranslateText.class);
        request.param("text", text);
        return request.send(listener, errorListener);
    }

    /** Casts (vote true) or takes back one vote of a poll. */
    public static TranslatePostRequest<MootResponses.MootResult> vote(long postNo, long contentNo, long subjectNo, boolean vote,
            Listener<MootResponses.MootResult> listener, ErrorListener errorListener) {
        // The poll is addressed by post number and the poll content's contentNo; the subject and
        // the vote flag go as parameters.
        TranslatePostRequest<MootResponses.MootResult> request = new TranslatePostRequest<>("POST",
                "/posts/" + postNo + "/polls/" + contentNo + "/votes", MootResponses.MootResult.class);
        request.param("subjectNo", subjectNo).param("vote", vote);
        return request.send(listener, errorListener);
    }

    public static TranslatePostRequest<MootResponses.MootResult> setLike(long postNo, boolean like,
            Listener<MootResponses.MootResult> listener, ErrorListener errorListener) {
        TranslatePostRequest<MootResponses.MootResult> request = new TranslatePostRequest<>("POST",
                "/posts/" + postNo + "/emotions", MootResponses.MootResult.class);
        // Sends LIKE or NONE, the names of Post.Viewer.EMOTION, so false clears a like rather than
        // setting some other emotion.
        request.param("emotion", like ? "LIKE" : "NONE");
        return request.send(listener, errorListener);
    }

    public static TranslatePostRequest<MootResponses.MootResult> deletePost(long postNo,
            Listener<MootResponses.MootResult> listener, ErrorListener errorListener) {
        // Built directly because the DELETE needs no parameters; the answer's data is the server's
        // boolean result.
        return new TranslatePostRequest<>("DELETE", "/posts/" + postNo, MootResponses.MootResult.class).send(listener, errorListener);
    }

    /** Writes a reply of the comment parentNo under a post. */
    public static TranslatePostRequest<CommentRequests.PostCommentResponse> writeComment(long postNo, long parentNo, String text,
            Listener<CommentRequests.PostCommentResponse> listener, ErrorListener errorListener) {
        // Answer class comes from the cafe API's CommentRequests, unlike the other lounge calls.
        TranslatePostRequest<CommentRequests.PostCommentResponse> request = new TranslatePostRequest<>("POST",
                "/posts/" + postNo + "/comments", CommentRequests.PostCommentResponse.class);
        request.param("parentNo", parentNo).param("text", text);
        return request.send(listener, errorListener);
    }

    public static TranslatePostRequest<MootResponses.MootResult> deleteComment(long postNo, long commentNo,
            Listener<MootResponses.MootResult> listener, ErrorListener errorListener) {
        return new TranslatePostRequest<>("DELETE", "/posts/" + postNo + "/comments/" + commentNo,
                MootResponses.MootResult.class).send(listener, errorListener);
    }

    /** Writes a post of text, photo and video contents (videos already uploaded) to a board. */
    public static TranslatePostRequest<MootResponses.MootBoardPostResponse> writePost(long boardNo, String title, List<Post.Content> contents,
            Listener<MootResponses.MootBoardPostResponse> listener, ErrorListener errorListener) {
        // Builds the JSON body by hand. For example, title T with one TextContent of hi gives
        // {"title":"T","contents":[{"contentType":"TEXT","content":{"text":"hi"}}]}, with
        // contentType taken from the enum name.
        JsonArray array = new JsonArray();
        for (Post.Content content : contents) {
            JsonObject item = new JsonObject();
            item.addProperty("contentType", content.getContentType().name());
            JsonObject value = new JsonObject();
            // Only text, photo and video contents fill the value; any other content type is sent
            // with an empty content object.
            if (content instanceof Post.TextContent) {
                value.addProperty("text", ((Post.TextContent) content).getContent().getText());
            } else if (content instanceof Post.PhotoContent) {
                value.addProperty("imageUrl", ((Post.PhotoContent) content).getContent().getImageUrl());
            } else if (content instanceof Post.VideoContent) {
                value.addProperty("videoId", ((Post.VideoContent) content).getContent().getVideoId());
                value.addProperty("imageUrl", ((Post.VideoContent) content).getContent().getImageUrl());
                // Serializes the whole Video with Gson and takes its metadata member, so
                // PhotoMetadata keeps Gson's default field names; a null metadata is left out of
                // the tree, get returns null, and add stores JSON null.
                value.add("metadata", new Gson().toJsonTree(((Post.VideoContent) content).getContent()).getAsJsonObject().get("metadata"));
            }
            item.add("content", value);
            array.add(item);
        }
        JsonObject post = new JsonObject();
        post.addProperty("title", title);
        post.add("contents", array);
        // New posts go under the configured lounge's board path, while reads and deletes of a post
        // use /posts directly.
        TranslatePostRequest<MootResponses.MootBoardPostResponse> request = new TranslatePostRequest<>("POST",
                loungePath() + "/boards/" + boardNo + "/posts", MootResponses.MootBoardPostResponse.class);
        // The body is the JSON text as UTF-8 bytes, sent with a matching content type instead of
        // parameters.
        request.body(post.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=UTF-8");
        return request.send(listener, errorListener);
    }

    /** Stores a photo of a post being written; the answer's data is the photo's URL. */
    public static TranslatePostRequest<MootResponses.MootTranslateText> uploadPhoto(byte[] jpeg,
            Listener<MootResponses.MootTranslateText> listener, ErrorListener errorListener) {
        TranslatePostRequest<MootResponses.MootTranslateText> request = new TranslatePostRequest<>("POST", "/photos", MootResponses.MootTranslateText.class);
        // The JPEG bytes are the whole body; the photo's URL comes back as the string data, which
        // a PhotoContent can hold.
        request.body(jpeg, "image/jpeg");
        return request.send(listener, errorListener);
    }

    public static TranslatePostRequest<MootResponses.MootLoungeUserResponse> getLoungeUser(long userNo, Listener listener, ErrorListener errorListener) {
        // The user's profile within the configured lounge: userNo 7 and lounge id abc give
        // /users/7/lounges/abc.
        return get("/users/" + userNo + loungePath(), null, MootResponses.MootLoungeUserResponse.class).send(listener, errorListener);
    }

    public static TranslatePostRequest<MootResponses.MootMediaResponse> requestMediaList(String loungeId, String path,
            Listener listener, ErrorListener errorListener) {
        // Takes the lounge id as an argument instead of from the config; path is appended right
        // after it.
        return get("/lounges/" + loungeId + path, null, MootResponses.MootMediaResponse.class).send(listener, errorListener);
    }

    public static TranslatePostRequest<MootResponses.MootMediaResponse> requestMoreMediaList(String loungeId, String path, Paging paging,
            Listener listener, ErrorListener errorListener) {
        // paging must not be null; its next-page parameters become the query. After the last page
        // they are null, so get adds no cursor; hasNextPage tells the two cases apart.
        return get("/lounges/" + loungeId + path, paging.getNextPageParams(), MootResponses.MootMediaResponse.class).send(listener, errorListener);
    }

    /** Token with which the upload library may open a video upload session. */
    public static void requestVideoToken(Listener listener, ErrorListener errorListener) {
        get("/videos/token", null, MootResponses.MootVideoToken.class).send(listener, errorListener);
    }

    public static TranslatePostRequest<MootResponses.MootVideoPlayKey> getVideoPlayKey(String videoId,
            Listener<MootResponses.MootVideoPlayKey> listener, ErrorListener errorListener) {
        // The key in the answer's data is what VideoRequests.getVideoUrl takes to list the video's
        // sources.
        return get("/videos/" + videoId + "/playKey", null, MootResponses.MootVideoPlayKey.class).send(listener, errorListener);
    }
}
