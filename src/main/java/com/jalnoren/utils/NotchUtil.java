/*
 * Passes the context straight to NotchScreenUtil, both for the notch size and for whether the
 * screen has a notch, with no checks or caching added.
 */
package com.jalnoren.utils;

import android.content.Context;

import com.ralbetec.jalnoren.utils.NotchScreenUtil;

/**
 * 刘海屏（见 com.ralbetec.jalnoren.utils.NotchScreenUtil）
 */
public class NotchUtil {

    public static float getNotchSize(Context context) {
        return NotchScreenUtil.getNotchSize(context);
    }

    public static boolean hasNotch(Context context) {
        return NotchScreenUtil.hasNotch(context);
    }
}
