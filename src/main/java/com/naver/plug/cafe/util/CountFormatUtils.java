package com.naver.plug.cafe.util;

import android.content.Context;

import java.text.NumberFormat;

/**
 * Counts and names as the lists show them.
 */
public class CountFormatUtils {
    private static final int DEFAULT_LIMIT = 999;

    public static String formatCount(Context context, int count) {
        return formatCount(context, count, DEFAULT_LIMIT);
    }

    /** A count above the limit shows as the limit with a plus, e.g. "999+". */
    public static String formatCount(Context context, int count, int limit) {
        // Uses the first locale of the configuration, so grouping follows the user's language. For
        // example, 1234 gives "1,234" in English.
        NumberFormat format = NumberFormat.getIntegerInstance(context.getResources().getConfiguration().getLocales().get(0));
        // With the default limit, a count of 1500 shows as "999+". A count equal to the limit
        // shows as it is.
        return count > limit ? format.format(limit) + "+" : format.format(count);
    }

    /** Whether the text ends with the suffix, ignoring case (e.g. an image URL's ".GIF"). */
    public static boolean endsWith(String text, String suffix) {
        // A suffix longer than the text gives a negative offset, and regionMatches answers false
        // for that.
        return text != null && text.regionMatches(true, text.length() - suffix.length(), suffix, 0, suffix.length());
    }

    /** A mentioned member as the comment shows it. */
    public static String toDisplayName(String nickname) {
        return "@" + nickname;
    }
}
