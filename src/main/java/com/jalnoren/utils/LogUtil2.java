/*
 * Wraps android.util.Log at debug, info, warning or error level. Messages go under the fixed tag
 * unless a tag is passed. Most methods pass the message through String.valueOf, so a null message
 * is logged as "null" and does not fail. isAutoTest reads a boolean setting through
 * AppContextHolder, with false as the default.
 */
package com.jalnoren.utils;

import android.util.Log;

import com.ralbetec.jalnoren.base.AppContextHolder;

/**
 * The app's own log lines, under one tag unless one is given.
 */
public class LogUtil2 {

    /**
     * The tag that every overload without a tag argument uses.
     */
    private static final String TAG = "Jalnoren";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void print(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logMessage(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logStep(String tag, String step) {
        // The step text is concatenated, so a null step prints as "step: null".
        Log.i(tag, "step: " + step);
    }

    public static void logWarning(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** A build for automated tests (a build setting). */
    public static boolean isAutoTest() {
        return AppContextHolder.getBooleanConfig("AUTO_TEST", false);
    }
}
