/*
 * Answer classes for the lounge API, each extending the SDK's Response with a typed data field;
 * list answers add a Paging cursor for the next page. Nested classes mirror the JSON shape, and a
 * few helpers tell which parts are present.
 */
package com.naver.plug.moot.api.response;

import com.naver.plug.core.api.Response;
import com.naver.plug.moot.model.Paging;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.model.comment.Comment;
import com.naver.plug.moot.model.lounge.Board;
import com.naver.plug.moot.model.lounge.Lounge;

import java.util.List;

/**
 * Answers of the lounge API; each keeps its payload in {@code data}.
 */
public class MootResponses {

    public static class MootBoardPostResponse extends Response {
        public Post data;
    }

    public static class MootBoardPostsResponse extends Response {
        public List<Post> data;
        /**
         * Cursor whose next-page parameters the caller passes back, for example to getPosts, to
         * fetch the following page.
         */
        public Paging paging;
    }

    public static class MootBoardPostCommentsResponse extends Response {
        public List<Comment> data;
        public Paging paging;
        public int totalCount;
    }

    public static class MootTranslatePost extends Response {
        public Post data;
    }

    public static class MootTranslateText extends Response {
        /**
         * Also carries the photo URL returned by MootRequests.uploadPhoto, not only translated
         * text.
         */
        public String data;
    }

    public static class MootResult extends Response {
        /**
         * The server's boolean result for votes, likes and deletions.
         */
        public boolean data;
    }

    public static class MootVideoPlayKey extends Response {
        public PlayKey data;

        public static class PlayKey {
            /**
             * Play key passed to VideoRequests.getVideoUrl.
             */
            String key;

            public String getKey() {
                return key;
            }
        }
    }

    public static class MootVideoToken extends Response {
        public Token data;

        public static class Token {
            String version;
            String token;

            public String getVersion() {
                return version;
            }

            public String getToken() {
                return token;
            }
        }
    }

    public static class MootLoungesResponse extends Response {
        public List<Lounge> data;
    }

    public static class MootCommunityInfo extends Response {
        public Data data;

        /**
         * Call before getBoards, which reads data.boards directly and throws NullPointerException
         * when data is null.
         */
        public boolean checkBoardsValidation() {
            return data != null && data.boards != null;
        }

        public List<Board> getBoards() {
            // Returns null when data exists but has no boards.
            return data.boards;
        }

        public static class Data {
            public long communityNo;
            public String name;
            public LoungeDetail loungeDetail;
            public List<Board> boards;
        }

        public static class LoungeDetail {
            public BoardInfo boardInfo;
            public News news;
        }

        public static class BoardInfo {
            /**
             * Board numbers of the lounge's notice, event and tip boards.
             */
            public long noticeBoardNo;
            public long eventBoardNo;
            public long tipBoardNo;
        }

        public static class News {
            /**
             * New-post flags exist for notices and events; tips have none.
             */
            public boolean hasNewNoticePost;
            public boolean hasNewEventPost;
        }
    }

    public static class MootLoungeUserResponse extends Response {
        public LoungeUserResponse data;

        public static class LoungeUserResponse {
            public long userNo;
            public String currentUserName;
            public String currentImageUrl;
            public int level;
            public boolean displayLevel;
            public String userTitle;
            public int postCount;
            public int commentPostCount;
            public int likePostCount;
        }
    }

    public static class MootMediaResponse extends Response {
        public List<Data> data;
        public Paging paging;

        public static class Data {
            public PostImage postImage;
            public PostVideo postVideo;

            /**
             * An item is a photo when postImage is set and a video when postVideo is set; with
             * neither, both checks are false.
             */
            public boolean isPhotoItem() {
                return postImage != null;
            }

            public boolean isVideoItem() {
                return postVideo != null;
            }
        }

        public static class PostImage {
            public long postNo;
            public Content content;
        }

        public static class PostVideo {
            public long postNo;
            public Content content;
        }

        /**
         * One shape for both item kinds, holding an image URL and a video id.
         */
        public static class Content {
            public String imageUrl;
            public String videoId;
        }
    }
}
