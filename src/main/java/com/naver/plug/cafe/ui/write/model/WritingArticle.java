/*
 * State of the article being written. articleId is fixed at creation, while menuId and
 * communityInfo stay writable afterwards.
 */
package com.naver.plug.cafe.ui.write.model;

import com.naver.plug.moot.api.response.MootResponses;

/** The article being written: -1 as articleId for a new one; menuId -1 when no board is chosen yet. */
public class WritingArticle {
    public final int articleId;
    public int menuId;
    public MootResponses.MootCommunityInfo communityInfo;

    private WritingArticle(int articleId, int menuId) {
        this.articleId = articleId;
        this.menuId = menuId;
    }

    /**
     * The builder only records the two ids. communityInfo is set later through setCommunityInfo
     * and stays null until then.
     */
    public static Builder create(int articleId, int menuId) {
        return new Builder(articleId, menuId);
    }

    public void setCommunityInfo(MootResponses.MootCommunityInfo communityInfo) {
        this.communityInfo = communityInfo;
    }

    public static class Builder {
        private final int articleId;
        private final int menuId;

        Builder(int articleId, int menuId) {
            this.articleId = articleId;
            this.menuId = menuId;
        }

        public WritingArticle build() {
            return new WritingArticle(articleId, menuId);
        }
    }
}
