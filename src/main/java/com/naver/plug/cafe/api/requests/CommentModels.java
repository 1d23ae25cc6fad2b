/*
 * Holds the comment models read from the cafe API. CommentList.getTopLevelComments rebuilds a
 * page's flat list into top-level comments, with their replies attached. Comment splits a leading
 * run of @mentions off the text, so that only the rest is translated. CommentEvent carries a write
 * or delete result for the bus.
 */
package com.naver.plug.cafe.api.requests;

import com.naver.plug.cafe.util.DateFormatUtils;
import com.naver.plug.core.api.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Comment models of the cafe API. */
public class CommentModels {
    public static class Comments {
        public static class Comment {
            private static final Pattern MENTION_PREFIX = Pattern.compile("^(@\\S+\\s+)+");

            public int commentNo;
            public int parentCommentNo;
            public boolean deleted;
            public int replyCount;
            public String userProfileImage;
            public String userIdNo;
            public String userName;
            public boolean mine;
            public int memberLevel;
            public String content;
            public String writeDateTime;
            public Map<String, String> mentions;
            public List<Comment> replies;

            /**
             * A comment counts as a reply only when its parent number is positive and differs from
             * its own number: commentNo 7 with parent 3 is a reply, but parent 7 or parent 0 is
             * top-level.
             */
            public boolean isReply() {
                return parentCommentNo > 0 && parentCommentNo != commentNo;
            }

            public boolean isDeleted() {
                return deleted;
            }

            public String getContent() {
                return content;
            }

            /** The leading "@mention " run, kept out of the translation and put back before it. */
            public List<String> getPrefixes() {
                // Null content is matched as an empty string, so no prefix is found.
                final Matcher matcher = MENTION_PREFIX.matcher(content == null ? "" : content);
                return matcher.find() ? Collections.singletonList(matcher.group()) : Collections.<String>emptyList();
            }

            public String getTranslatableText() {
                final List<String> prefixes = getPrefixes();
                // Strips the prefix by its length: "@x @y hi" gives "hi". When there is no prefix,
                // the content is returned whole, and it may be null.
                return prefixes.isEmpty() ? content : content.substring(prefixes.get(0).length());
            }

            public List<Comment> getReplies() {
                // Never returns null, so callers can iterate the result directly.
                return replies == null ? Collections.<Comment>emptyList() : replies;
            }

            public int getMemberLevel() {
                return memberLevel;
            }

            /**
             * Date formatting is left to DateFormatUtils.
             */
            public String getWriteDate() {
                return DateFormatUtils.format(writeDateTime);
            }
        }

        public static class CommentCount {
            /** comments shown in the list (replies included) */
            public int exposeCount;
            public int comment;
        }

        public static class PageModel {
            public int page;
            public int prevPage;
            public int lastPage;
        }

        public static class CommentList extends Response {
            public PageModel pageModel;
            public CommentCount count;
            public Comment parent;
            public List<Comment> commentList;

            public int getLastPage() {
                // With no page model this returns 1, so the page is treated as the only one.
                return pageModel == null ? 1 : pageModel.lastPage;
            }

            /** Top-level comments, each with its replies from this page attached. */
            public List<Comment> getTopLevelComments() {
                // The first pass replaces the replies of each top-level comment with a new empty
                // list, so replies from an earlier call or from the answer are dropped and none
                // are doubled.
                final List<Comment> result = new ArrayList<>();
                for (Comment comment : commentList) {
                    if (!comment.isReply()) {
                        comment.replies = new ArrayList<>();
                        result.add(comment);
                    }
                }
                // The second pass adds each reply to the top-level comment whose number matches
                // its parent number. A reply whose parent is not in this page's list is left out
                // of the result.
                for (Comment comment : commentList) {
                    if (comment.isReply()) {
                        for (Comment parent : result) {
                            if (parent.commentNo == comment.parentCommentNo) {
                                parent.replies.add(comment);
                            }
                        }
                    }
                }
                return result;
            }
        }
    }

    /** Posted on the bus when a comment is written or deleted. */
    public static class CommentEvent {
        /**
         * Typed as Object, so readers must cast it to the result type they expect.
         */
        public final Object result;

        public CommentEvent(Object result) {
            this.result = result;
        }

        public static class Result extends Response {
            public Comments.CommentCount count;
            public Comments.Comment comment;
        }
    }
}
