/*
 * Counts calendar days between timestamps in the device's default time zone.
 */
package com.jalnoren.utils;

import java.util.Calendar;

/**
 * 日期计算
 */
public class DateUtil {

    /**
     * 两个时间戳（毫秒）之间相隔的自然日天数，end 早于 start 时为负数
     */
    public static long daysBetween(long end, long start) {
        // Rounding absorbs days of 23 or 25 hours at daylight-saving changes: 23 h divided by 24 h
        // is 0.96, which rounds to 1.
        return Math.round((startOfDay(end) - startOfDay(start)) / (24d * 60 * 60 * 1000));
    }

    private static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
