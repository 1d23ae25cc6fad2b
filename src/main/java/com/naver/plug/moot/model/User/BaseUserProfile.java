/*
 * Read-only view of an author's number, name, picture URL, level and title. No method here writes
 * a field, so the values are set from package code or by reflection.
 */
package com.naver.plug.moot.model.User;

/**
 * Author of a lounge post or comment.
 */
public class BaseUserProfile {
    long userNo;
    String userName;
    String profileImageUrl;
    int level;
    /**
     * A separate flag from level; nothing in this class hides level when it is false.
     */
    boolean displayLevel;
    String userTitle;

    public long getUserNo() {
        return userNo;
    }

    public String getUserName() {
        return userName;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public int getLevel() {
        return level;
    }

    public boolean isDisplayLevel() {
        return displayLevel;
    }

    public String getUserTitle() {
        return userTitle;
    }
}
