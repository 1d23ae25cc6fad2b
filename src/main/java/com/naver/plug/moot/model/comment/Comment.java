/*
 * Holds one comment of a post and derives display values from its author profile. Each
 * author-based getter copes with a missing author by returning null, 0 or an empty title. isMine
 * compares the author's number with the logged-in user's number.
 */
package com.naver.plug.moot.model.comment;

import com.naver.plug.cafe.util.DateFormatUtils;
import com.naver.plug.moot.login.MootLoginManager;
import com.naver.plug.moot.model.User.BaseUserProfile;

/**
 * A comment (depth 1) or reply (depth 2 and more) of a lounge post.
 */
public class Comment {
    long commentNo;
    long postNo;
    String text;
    boolean deleted;
    boolean forcedDeletion;
    boolean userDeletion;
    /**
     * Defaults to 1, so a comment whose depth is never set counts as top-level; isReply is true
     * only for depth 2 and above.
     */
    long depth = 1;
    Image image;
    BaseUserProfile author;
    long createdAt;
    int replyCount;
    BaseUserProfile mentionCommentAuthor;

    public long getCommentNo() {
        return commentNo;
    }

    public long getPostNo() {
        return postNo;
    }

    public String getText() {
        return text;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isForcedDeletion() {
        return forcedDeletion;
    }

    public boolean isUserDeletion() {
        return userDeletion;
    }

    /**
     * The only setter, so userDeletion can change after loading while deleted and forcedDeletion
     * stay as loaded.
     */
    public void setUserDeletion(boolean userDeletion) {
        this.userDeletion = userDeletion;
    }

    public long getDepth() {
        return depth;
    }

    public boolean isReply() {
        return depth > 1;
    }

    public Image getImage() {
        return image;
    }

    public BaseUserProfile getAuthor() {
        return author;
    }

    public String getAuthorProfileImage() {
        return author == null ? null : author.getProfileImageUrl();
    }

    public String getUserIdNo() {
        // The author number as text, e.g. 42 gives "42"; null when there is no author.
        return author == null ? null : String.valueOf(author.getUserNo());
    }

    public boolean isMine() {
        // With no author this is false whatever MootLoginManager.getUserNo returns; otherwise it
        // is plain number equality.
        return author != null && author.getUserNo() == MootLoginManager.getUserNo();
    }

    public int getAuthorLevel() {
        return author == null ? 0 : author.getLevel();
    }

    public String getUserName() {
        return author == null ? null : author.getUserName();
    }

    public String getUserTitle() {
        // Unlike getUserName, a missing author gives an empty string rather than null, but an
        // author's own title may still be null.
        return author == null ? "" : author.getUserTitle();
    }

    public String getFormattedDate() {
        // createdAt goes to DateFormatUtils as it is, so an unset time is passed as 0.
        return DateFormatUtils.formatDate(createdAt);
    }

    public int getReplyCount() {
        return replyCount;
    }

    public BaseUserProfile getMentionCommentAuthor() {
        return mentionCommentAuthor;
    }

    public static class Image {
        String imageUrl;
        String imageType;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getImageType() {
            return imageType;
        }
    }
}
