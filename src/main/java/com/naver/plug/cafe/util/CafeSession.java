/*
 * Process-wide holder of in-memory values for the running session: the cover URL, the popup list
 * and whether it was shown, the user's id and post counts, and the current board. Nothing here
 * stores them, so they last only as long as the process. They are read and written without
 * synchronization.
 */
package com.naver.plug.cafe.util;

import android.util.Log;

import com.naver.plug.cafe.api.Responses;

/**
 * What the plug keeps for the running session: the channel cover, the game's notice pop-ups.
 */
public class CafeSession {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final CafeSession INSTANCE = new CafeSession();

    /**
     * Each field holds null, false or 0 until its setter runs.
     */
    private String coverUrl;
    private Responses.PopupList popupList;
    private boolean popupShown;
    private long userId;
    private int writtenArticleCount;
    private int commentedArticleCount;
    private int likedArticleCount;
    private int currentBoardId;

    public static CafeSession getInstance() {
        return INSTANCE;
    }

    /**
     * Uses the fixed tag "CafeSession", whoever the caller is.
     */
    public void log(String message) {
        Log.d("CafeSession", message);
    }

    /** The lounge user's number and post counts, as the profile screen last loaded them. */
    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getWrittenArticleCount() {
        return writtenArticleCount;
    }

    public void setWrittenArticleCount(int count) {
        writtenArticleCount = count;
    }

    public int getCommentedArticleCount() {
        return commentedArticleCount;
    }

    public void setCommentedArticleCount(int count) {
        commentedArticleCount = count;
    }

    public int getLikedArticleCount() {
        return likedArticleCount;
    }

    public void setLikedArticleCount(int count) {
        likedArticleCount = count;
    }

    public void setCurrentBoardId(int currentBoardId) {
        this.currentBoardId = currentBoardId;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    /**
     * Null until setPopupList is called.
     */
    public Responses.PopupList getPopupList() {
        return popupList;
    }

    public void setPopupList(Responses.PopupList popupList) {
        this.popupList = popupList;
    }

    public void setPopupShown(boolean popupShown) {
        this.popupShown = popupShown;
    }
}
