/*
 * Reads and writes the settings in one private SharedPreferences file. Writes use apply, so reads
 * see them at once while the disk write happens in the background. Missing keys give 0 for longs
 * and true for the three flags. Recent board numbers are kept as one comma-joined string.
 */
package com.naver.plug.cafe.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The plug's stored settings.
 */
public class Preferences {
    private static final String NAME = "plug.sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    /** The signed-in cafe member's id. */
    public static void saveMemberId(Context context, String memberId) {
        prefs(context).edit().putString("memberId", memberId).apply();
    }

    public static boolean isCollapseEnabled(Context context) {
        return prefs(context).getBoolean("collapseEnabled", true);
    }

    public static boolean isChannelSelectEnabled(Context context) {
        return prefs(context).getBoolean("channelSelectEnabled", true);
    }

    public static boolean isTransparencyEnabled(Context context) {
        return prefs(context).getBoolean("transparencyEnabled", true);
    }

    /** The lounge boards last picked, newest first. */
    public static List<Integer> getRecentBoardNos(Context context) {
        List<Integer> boardNos = new ArrayList<>();
        // An unset key gives "", which splits into one empty item that the check skips, so the
        // list starts empty.
        for (String boardNo : prefs(context).getString("recentBoardNos", "").split(",")) {
            if (!boardNo.isEmpty()) {
                boardNos.add(Integer.parseInt(boardNo));
            }
        }
        return boardNos;
    }

    public static void updateRecentBoardNos(Context context, List<Integer> boardNos) {
        // TextUtils.join stores [3, 5, 8] as "3,5,8", and an empty list as "".
        prefs(context).edit().putString("recentBoardNos", TextUtils.join(",", boardNos)).apply();
    }

    /** Puts the board first in the recent list, once. */
    public static void addRecentBoardNo(Context context, int boardNo) {
        List<Integer> boardNos = getRecentBoardNos(context);
        // Integer.valueOf makes this remove(Object), which removes the value rather than the item
        // at that index. For example, adding 3 to [5, 3, 8] gives [3, 5, 8].
        boardNos.remove(Integer.valueOf(boardNo));
        boardNos.add(0, boardNo);
        updateRecentBoardNos(context, boardNos);
    }

    /** A pinned notice the user closed, so it is not shown again. */
    public static void saveClosedNotice(Context context, int articleId) {
        // One boolean key per article: "closedNotice" followed by the id, e.g. closedNotice42.
        prefs(context).edit().putBoolean("closedNotice" + articleId, true).apply();
    }
}
