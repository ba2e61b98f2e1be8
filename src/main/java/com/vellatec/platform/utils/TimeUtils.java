package com.vellatec.platform.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** Parses yyyy-MM-dd HH:mm:ss; null when the text doesn't fit. */
    public static Date string2Date(String time) {
        try {
            return new SimpleDateFormat(PATTERN).parse(time);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** Parses yyyy-MM-dd HH:mm:ss; -1 when the text doesn't fit. */
    public static long string2Milliseconds(String time) {
        Date date = string2Date(time);
        return date == null ? -1 : date.getTime();
    }

    public static String milliseconds2StringOnlyDay(long milliseconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(milliseconds));
    }
}
