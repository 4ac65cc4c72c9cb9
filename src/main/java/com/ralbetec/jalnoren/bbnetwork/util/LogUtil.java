/*
 * Sends the network library's debug messages to the base logger under one fixed tag.
 */
package com.ralbetec.jalnoren.bbnetwork.util;

import com.ralbetec.android.base.util.L;

/** The network library's log. */
public class LogUtil {
    private static final String TAG = "BBNetwork";

    public static void d(String msg) {
        L.d(TAG, msg);
    }
}
