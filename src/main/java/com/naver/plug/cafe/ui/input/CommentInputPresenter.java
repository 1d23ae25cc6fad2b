package com.naver.plug.cafe.ui.input;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.requests.CommentRequests;
import com.naver.plug.cafe.util.OnSafeClickListener;
import com.naver.plug.cafe.util.event.AdapterObservers;
import com.naver.plug.moot.api.request.MootRequests;
import com.naver.plug.ui.dialog.AlertDialogFragmentView;

/**
 * The comment input of a replies screen (a text field and a send button): sends the comment written
 * as a reply of one lounge comment, then tells the screen and the bus. Also the comment written
 * under an article and the server's answer to it.
 */
public class CommentInputPresenter {
    private final EditText input;
    private final int articleId;
    private final long parentNo;
    private final Runnable onPosted;

    /** inputView holds comment_text and comment_send; onPosted runs once the comment is posted. */
    public CommentInputPresenter(View inputView, int articleId, long parentNo, Runnable onPosted) {
        // comment_text in inputView has to be an EditText, or this cast throws.
        this.input = (EditText) inputView.findViewById(R.id.comment_text);
        this.articleId = articleId;
        this.parentNo = parentNo;
        this.onPosted = onPosted;
        inputView.findViewById(R.id.comment_send).setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                send();
            }
        });
    }

    void send() {
        final Context context = input.getContext();
        // id stays -1, so the event always carries a new comment.
        final Comment comment = new Comment();
        comment.articleId = articleId;
        // Trimmed, so spaces alone count as empty and are refused with an alert before any
        // request.
        comment.content = input.getText().toString().trim();
        if (comment.content.isEmpty()) {
            AlertDialogFragmentView.createAlert(context, context.getString(R.string.comment_empty)).show();
            return;
        }
        // On success the field is cleared, the event posted, then onPosted run, in that order. On
        // failure the text stays and the server's message is shown.
        MootRequests.writeComment(articleId, parentNo, comment.content, response -> {
            input.setText("");
            AdapterObservers.post(new CommentPostedEvent(comment, response));
            onPosted.run();
        }, error -> AlertDialogFragmentView.createAlert(context, error.errorMessage).show());
    }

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
