/*
 * Builds a POST to the video's status path, with the vid put into the path; its Result has no
 * fields.
 */
package com.naver.plug.cafe.api.requests;

import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;

/** Tells the server a video was played. */
public class VideoStatusRequest {
    public static Request<Result> create(String vid) {
        return ArticleRequests.post("/videos/" + vid + "/status", Result.class);
    }

    public static class Result extends Response {
    }
}
