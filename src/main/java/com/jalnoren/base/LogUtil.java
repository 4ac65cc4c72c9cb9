/*
 * Writes logcat lines in which the message is followed by each extra in brackets. log always
 * writes at info level, and debug writes only when AppContextHolder.isDebug() is true.
 */
package com.jalnoren.base;

import android.util.Log;

import com.ralbetec.jalnoren.base.AppContextHolder;

/**
 * 分模块的日志：标签加上若干说明字段（例如广告位）
 */
public class LogUtil {

    private static String join(String msg, String... extras) {
        // Example: msg "load" with the extra "banner" gives "load [banner]"; a null msg prints as
        // "null".
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        for (String extra : extras) {
            sb.append(" [").append(extra).append(']');
        }
        return sb.toString();
    }

    public static void log(String tag, String msg, String... extras) {
        Log.i(tag, join(msg, extras));
    }

    /**
     * 只在调试包输出
     */
    public static void debug(String tag, String msg, String... extras) {
        if (AppContextHolder.isDebug()) {
            Log.d(tag, join(msg, extras));
        }
    }
}
