package com.ralbetec.jalnoren.base.proxy;

import android.util.Log;

/**
 * App-wide log: tag and message to the system log.
 */
public class LogUtil {

    private static final String DEFAULT_TAG = "Jalnoren";

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable e) {
        Log.e(tag, String.valueOf(e), e);
    }

    /** A log line set off by a border, for values that should stand out in the log. */
    public static Border printBorder() {
        return new Border();
    }

    public static class Border {
        private static final String LINE = "════════════════════════════════════════";

        public void log(String tag, String msg) {
            print(tag, msg);
        }

        public void print(String tag, String msg) {
            Log.i(tag, LINE);
            Log.i(tag, String.valueOf(msg));
            Log.i(tag, LINE);
        }
    }
}
