package com.ralbetec.android.video;

import android.util.Log;

/**
 * The video module's log; lines are written only in debug mode (set by {@link BBVideo#init}).
 */
public class VLog {

    private static final String TAG = "BBVideo";
    public static boolean isDebug = false;

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
