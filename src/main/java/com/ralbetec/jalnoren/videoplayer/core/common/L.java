/*
 * Logs info messages under the VideoPlayer tag only while isDebug is true; a null message is
 * logged as "null".
 */
package com.ralbetec.jalnoren.videoplayer.core.common;

import android.util.Log;

/**
 * The album player's log.
 */
public class L {

    private static final String TAG = "VideoPlayer";
    public static boolean isDebug = false;

    public static void i(String msg) {
        if (isDebug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }
}
