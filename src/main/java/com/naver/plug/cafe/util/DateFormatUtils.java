package com.naver.plug.cafe.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the lists show them: hour and minute for today, else the day.
 */
public class DateFormatUtils {
    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm";

    /** A cafe date given as "yyyy-MM-dd HH:mm"; left as it is when it does not parse. */
    public static String format(String dateTime) {
        if (dateTime == null) {
            return "";
        }
        try {
            // Parsed in the device's time zone. Locale.US keeps the digits ASCII whatever the
            // user's language.
            return formatDate(new SimpleDateFormat(SERVER_FORMAT, Locale.US).parse(dateTime).getTime());
        } catch (ParseException e) {
            return dateTime;
        }
    }

    /** A lounge date given in milliseconds. */
    public static String formatDate(long millis) {
        // "Today" is measured against the device clock and time zone.
        boolean today = android.text.format.DateUtils.isToday(millis);
        return new SimpleDateFormat(today ? "HH:mm" : "yyyy.MM.dd", Locale.US).format(new Date(millis));
    }
}
