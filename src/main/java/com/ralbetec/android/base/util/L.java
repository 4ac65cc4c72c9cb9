/*
 * Static log wrappers over android.util.Log: d and i write only while isDebug is true, and w and e
 * always write. Calls without a tag use "BBSdk".
 */
package com.ralbetec.android.base.util;

import android.util.Log;

/** The SDK modules' log: android.util.Log under a default tag; debug and info lines only in debug mode. */
public class L {

    private static final String DEFAULT_TAG = "BBSdk";
    /**
     * Public and on by default, so debug and info lines show until setDebug(false) or a direct
     * assignment turns them off.
     */
    public static boolean isDebug = true;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void d(String msg) {
        d(DEFAULT_TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf lets a null message print as "null".
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        w(DEFAULT_TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(Throwable t) {
        // The throwable's toString becomes the message, and its stack trace follows it.
        Log.e(DEFAULT_TAG, String.valueOf(t), t);
    }

    public static void e(String tag, Throwable t) {
        Log.e(tag, String.valueOf(t), t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
