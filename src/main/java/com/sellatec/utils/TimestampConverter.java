/*
 * Converts between epoch-millisecond Long values and Date objects, mapping null to null in both
 * directions.
 */
package com.sellatec.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimestampConverter {

    private static String TIME_STAMP_FORMAT = "yyyy-MM-dd HH:mm:ss";

    static DateFormat df = new SimpleDateFormat(TIME_STAMP_FORMAT);


    /**
     * A zero value gives the epoch instant, not null.
     */
    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}
