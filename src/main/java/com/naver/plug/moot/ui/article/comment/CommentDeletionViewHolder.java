/*
 * Binds a row for a removed comment: it indents reply rows by depth, shows a removal message and
 * sets divider visibility.
 */
package com.naver.plug.moot.ui.article.comment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.moot.model.comment.Comment;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;

public class CommentDeletionViewHolder {
    private final TextView contents;
    private final View commentDivider;
    private final View replyBar;

    public CommentDeletionViewHolder(View itemView) {
        contents = itemView.findViewById(R.id.contents);
        commentDivider = itemView.findViewById(R.id.comment_divider);
        replyBar = itemView.findViewById(R.id.reply_bar);
    }

    /**
     * Checks the flags in order. isDeleted or isForcedDeletion gives the admin message, and
     * isUserDeletion gives the user message only when both are false. With no flag set, the text
     * is empty.
     */
    private String getDeletionMessage(Comment comment) {
        String result = "";
        if (comment.isDeleted()) {
            result = ResourceUtils.getString(R.string.comment_deletion_by_admin);
        } else if (comment.isForcedDeletion()) {
            result = ResourceUtils.getString(R.string.comment_deletion_by_admin);
        } else if (comment.isUserDeletion()) {
            result = ResourceUtils.getString(R.string.comment_deletion_by_user);
        }
        return result;
    }

    private int getDepth(Comment comment) {
        return (int) comment.getDepth();
    }

    /**
     * Returns early without touching any view when detailView is null.
     */
    public void bind(final MootArticleDetailFragmentView detailView, final Comment comment, boolean hideDivider) {
        if (detailView == null) {
            return;
        }
        bindIndent(comment);
        contents.setText(getDeletionMessage(comment));
        commentDivider.setVisibility(hideDivider ? View.GONE : View.VISIBLE);
    }

    /**
     * Depth 1 or less hides the bar. Deeper rows show it with a left margin of 8 + (depth - 1) *
     * 13 dp, so depth 2 gives 21 dp and depth 3 gives 34 dp.
     */
    private void bindIndent(final Comment comment) {
        final int depth = getDepth(comment);
        if (depth > 1) {
            replyBar.setVisibility(View.VISIBLE);
            final ViewGroup.MarginLayoutParams marginLayoutParams =
                    (ViewGroup.MarginLayoutParams) replyBar.getLayoutParams();
            marginLayoutParams.leftMargin = DisplayUtils.dpToPx(8f + (depth - 1) * 13f);
            replyBar.setLayoutParams(marginLayoutParams);
        } else {
            replyBar.setVisibility(View.GONE);
        }
    }
}
