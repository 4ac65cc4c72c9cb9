/*
 * Turns a count of seconds into clock-style text.
 */
package com.jalnoren.utils;

import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtil {

    /**
     * 秒数格式化为 mm:ss，满一小时为 hh:mm:ss，例如 75 得到 01:15
     */
    public static String formatSeconds(long seconds) {
        // Negative input is clamped to zero and gives 00:00.
        if (seconds < 0) {
            seconds = 0;
        }
        long hour = seconds / 3600;
        // For example, 3725 seconds gives hour 1, minute 2 and second 5, which prints as 01:02:05.
        long minute = seconds % 3600 / 60;
        long second = seconds % 60;
        if (hour > 0) {
            // Locale.US keeps ASCII digits whatever the device locale.
            return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.US, "%02d:%02d", minute, second);
    }
}
