package com.naver.plug.cafe.api.requests;

import android.content.Context;

import com.naver.plug.cafe.api.ApiResponses;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.request.MootRequests;
import com.naver.plug.moot.api.response.MootResponses;

/** The cafe community API: cafe info, menus, article lists, article write/search. */
public class ArticleRequests {
    /** The cafe community API host. */
    public static final String API = "http://cafe.example/cafe";

    /**
     * Each is one shared Request built once when the class loads, while get(...) builds a new one
     * per call.
     */
    public static final Request<Responses.MenusResponse> menusRequest = get("/menus", Responses.MenusResponse.class);
    public static final Request<ApiResponses.ConnectionsResponse> connectionsRequest =
            get("/connections", ApiResponses.ConnectionsResponse.class);
    /**
     * The lounge list comes from MootRequests, not from API.
     */
    public static final Request<MootResponses.MootLoungesResponse> forMootChannelsRequest = MootRequests.getLounges();

    /**
     * Process-wide cache filled by the first successful requestCafeInfo and never cleared here.
     */
    private static Responses.CafeInfo cafeInfo;

    /**
     * path is appended to API as is, so it must start with "/".
     */
    static <T extends Response> Request<T> get(String path, Class<T> type) {
        return new Request<>("GET", API + path, type);
    }

    static <T extends Response> Request<T> post(String path, Class<T> type) {
        return new Request<>("POST", API + path, type);
    }

    /** The cafe info last received, or null before the first answer. */
    public static Responses.CafeInfo getCafeInfo() {
        return cafeInfo;
    }

    /** Answers the cached cafe info at once when there is one; else asks the server and keeps the answer. */
    public static void requestCafeInfo(Context context, final RequestListener<Response> listener) {
        // A cached answer is delivered at once on the caller's thread: onSuccess, then onFinally
        // with a null error.
        if (cafeInfo != null) {
            listener.onSuccess(cafeInfo);
            listener.onFinally(cafeInfo, null);
            return;
        }
        get("/info", Responses.CafeInfo.class).execute(context, new RequestListener<Responses.CafeInfo>() {
            @Override
            public void onSuccess(Responses.CafeInfo response) {
                // Only success fills the cache, so a failure makes the next call ask again. Calls
                // made before the first answer all go to the server, and the last success wins.
                cafeInfo = response;
                listener.onSuccess(response);
            }

            @Override
            public void onFailure(PlugError error) {
                listener.onFailure(error);
            }

            @Override
            public void onFinally(Responses.CafeInfo response, PlugError error) {
                listener.onFinally(response, error);
            }
        });
    }

    /** The lounge's info (boards), answered as a MootResponses.MootCommunityInfo. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void requestCommunityInfo(Context context, RequestListener<Response> listener) {
        ((Request) MootRequests.getCommunityInfo()).execute(context, listener);
    }

    /**
     * Despite the name, asks for the lounge's community info, not the cafe info (see
     * CafeRequests.request).
     */
    public static void request(Context context, RequestListener<Response> listener) {
        requestCommunityInfo(context, listener);
    }

    /** One page of a board's articles; menuId 0 lists the whole cafe. */
    public static Request<Responses.MenuArticles> articles(int menuId, int page, int perPage) {
        // page and perPage go straight to the server; the answer's hasNext tells whether to ask
        // for page + 1.
        return get("/articles", Responses.MenuArticles.class).param("menuId", menuId).param("page", page)
                .param("perPage", perPage);
    }

    /** sort: "NEWEST" or "ACC"; menuId 0 searches every board. */
    public static Request<Responses.MenuArticles> search(String query, int menuId, String sort, int page, int perPage) {
        return get("/search", Responses.MenuArticles.class).param("query", query).param("menuId", menuId)
                .param("sort", sort).param("page", page).param("perPage", perPage);
    }

    /** Posts an article; contentsJson is the body as a JSON list of {type, text | url, width, height, gif | vid, logoImage}. */
    public static Request<Responses.WriteResult> write(int menuId, String subject, String contentsJson) {
        return post("/articles", Responses.WriteResult.class).param("menuId", menuId).param("subject", subject)
                .param("contents", contentsJson);
    }

    /** Uploads a (compressed) image; the answer says where it is served. */
    public static Request<Responses.ImageUploadResult> uploadImage(byte[] image, String fileName) {
        // The image bytes are the body; fileName is only a param.
        return post("/images", Responses.ImageUploadResult.class).param("name", fileName)
                .body(image, "application/octet-stream");
    }

    /** Joins the signed-in member to the cafe; answers the cafe info. */
    public static Request<Responses.CafeInfo> join() {
        return post("/join", Responses.CafeInfo.class);
    }

    /** Posted on the bus when an article changed (e.g. a comment count). */
    public static class ArticleUpdateResponse {
        public final int articleId;

        public ArticleUpdateResponse(int articleId) {
            this.articleId = articleId;
        }
    }
}
