package com.naver.plug.cafe.ui.input;

import com.naver.plug.cafe.api.requests.CommentRequests;

/** The comment written under an article and the server's answer to it. */
public class CommentInputPresenter {

    public static class Comment {
        /** -1 for a new comment, else the comment being modified */
        public int id = -1;
        public int articleId;
        public String content;
    }

    /** The outcome handed to the article screen. */
    public static class Result {
        public final Comment comment;
        public final CommentRequests.PostCommentResponse response;

        public Result(Comment comment, CommentRequests.PostCommentResponse response) {
            this.comment = comment;
            this.response = response;
        }
    }

    /** Posted on the bus once a comment was sent. */
    public static class CommentPostedEvent {
        public final Comment comment;
        public final CommentRequests.PostCommentResponse response;

        public CommentPostedEvent(Comment comment, CommentRequests.PostCommentResponse response) {
            this.comment = comment;
            this.response = response;
        }
    }
}
