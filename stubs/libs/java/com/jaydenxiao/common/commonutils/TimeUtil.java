/*
 * Replacement for jaydenxiao common (com.jaydenxiao.common), which is not served:
 * written from this app's callers, only the members they use.
 */
package com.jaydenxiao.common.commonutils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Replacement for jaydenxiao common's TimeUtil (the library is not served): only the members this
 * app calls. A time is described relative to now: "刚刚" under a minute, "N分钟前" under an hour,
 * "N小时前" under a day, otherwise the date in the output pattern.
 */
public class TimeUtil {
    private static final String SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE_PATTERN = "yyyy/MM/dd HH:mm";

    /**
     * Reads time with inPattern and describes it, using outPattern for times a day old or more.
     * A time that does not parse is returned as it is.
     */
    public static String formatDateStr2Desc(String time, String inPattern, String outPattern) {
        Date date;
        try {
            date = new SimpleDateFormat(inPattern).parse(time);
        } catch (ParseException e) {
            return time;
        }
        long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        return new SimpleDateFormat(outPattern).format(date);
    }

    /**
     * The same for a server time (yyyy-MM-dd HH:mm:ss), older times shown as yyyy/MM/dd HH:mm.
     */
    public static String formatDateStr2Desc1(String time) {
        return formatDateStr2Desc(time, SERVER_PATTERN, DATE_PATTERN);
    }

    /**
     * Formats date with pattern.
     */
    public static String formatData(String pattern, Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
