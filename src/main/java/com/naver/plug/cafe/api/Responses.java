/*
 * Data classes that the cafe API's answers are read into, each extending Response, with nested
 * classes following the nesting of the answer. They are built by the requests of the requests
 * package. CafeInfo comes from ArticleRequests.requestCafeInfo and join, MenuArticles from
 * articles and search, MemberProfile from the profile requests, WriteResult from write, and
 * DeleteResult from DeleteArticleRequest.
 */
package com.naver.plug.cafe.api;

import com.naver.plug.cafe.model.Article;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.core.api.Response;

import java.util.List;

/** Response models of the cafe community API. */
public class Responses {

    /**
     * The cafe's identity and its notice and event board ids; ArticleRequests keeps the first one
     * received and hands it out again from then on.
     */
    public static class CafeInfo extends Response {
        public int cafeId;
        public String cafeUrl;
        public String cafeName;
        /** "R": a cafe whose boards show no read counts */
        public String cafeType;
        public int noticeMenuId;
        public int eventMenuId;
        public boolean countHidden;

        /**
         * Reads only the countHidden flag; it does not look at cafeType.
         */
        public boolean isCountHidden() {
            return countHidden;
        }
    }

    /**
     * The cafe's boards, plus two metadata strings sent beside the list.
     */
    public static class MenusResponse extends Response {
        public List<Menu> menus;
        public Metadata metadata;

        public static class Metadata {
            public String allPhotos;
            public String allVideos;
        }
    }

    /** One page of a board (or of a search); hasNext tells whether a next page exists. */
    public static class MenuArticles extends Response {
        public Menu menu;
        public List<Article> articles;
        public int page;
        public boolean hasNext;
    }

    public static class ArticleListResponse extends Response {
        public List<Article> articles;
    }

    /**
     * One page of a member's articles from ProfileArticleRequests; nextOffset and the last-page
     * flags in metadata tell the caller how to ask for the next page.
     */
    public static class ProfileArticles extends Response {
        public List<Article> articles;
        public Metadata metadata;

        public static class Metadata {
            public int totalCount;
            public int nextOffset;
            public boolean lastPage;
            public boolean isLastPage;
        }
    }

    /**
     * A member's profile; count holds the member's totals of writes, comments, likes and lives.
     */
    public static class MemberProfile extends Response {
        public String memberId;
        public String profileImage;
        public String nickname;
        public String memberLevelName;
        public int visitCount;
        public boolean live;
        public Count count;

        public static class Count {
            public int write;
            public int comment;
            public int like;
            public int live;
        }
    }

    public static class ArticleInfo extends Response {
        public String cafeType;
    }

    public static class Translation extends Response {
        public String result;
    }

    /**
     * Carries no fields: only whether the call succeeded matters.
     */
    public static class DeleteResult extends Response {
    }

    /** Answer to a written article: its new id. */
    public static class WriteResult extends Response {
        public int articleId;
    }

    /** Answer to an image upload: where the image is now served. */
    public static class ImageUploadResult extends Response {
        public String url;
        public int width;
        public int height;
    }

    /**
     * Answer of CafeRequests.getVideoPlayInfo; playUrl goes with isEncodingComplete, which tells
     * whether the video can be played yet.
     */
    public static class VideoPlayInfo extends Response {
        public boolean isEncodingComplete;
        public String playUrl;
    }

    /**
     * The pop-ups to show; each item has an id, a stopOption flag and its details.
     */
    public static class PopupList extends Response {
        public List<PopupItem> data;

        public static class PopupItem {
            public int id;
            public boolean stopOption;
            public Details details;
        }

        /**
         * Its fields are private and can be read from outside only through the getters below.
         */
        public static class Details {
            private String title;
            private String content;
            private String imageUrl;
            private String actionType;
            private String actionValue;
            private String theme;
            private int articleId;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getActionType() {
                return actionType;
            }

            public String getActionValue() {
                return actionValue;
            }

            public String getTheme() {
                return theme;
            }

            public int getArticleId() {
                return articleId;
            }
        }
    }
}
