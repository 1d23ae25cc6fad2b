package com.naver.plug.cafe.api.requests;

import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.model.EditedArticle;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;

public class CommentRequests {

    /** One page of an article's comments (page 0: the last page). */
    public static Request<CommentModels.Comments.CommentList> comments(int articleId, int page) {
        return ArticleRequests.get("/articles/" + articleId + "/comments", CommentModels.Comments.CommentList.class)
                .param("page", page);
    }

    /** The article translated into the user's language. */
    public static Request<EditedArticle> editedArticle(int articleNo) {
        // Same shape as ArticleDetail, so getContents reads its body too.
        return ArticleRequests.get("/articles/" + articleNo + "/edited", EditedArticle.class);
    }

    /**
     * The answer's result holds the translated text.
     */
    public static Request<Responses.Translation> translate(String text) {
        return ArticleRequests.post("/translate", Responses.Translation.class).param("text", text);
    }

    /** returnValue: the comment as the article page's script takes it */
    public static class PostCommentResponse extends Response {
        public boolean success;
        public String returnValue;
    }
}
