/*
 * Forwards the cutout size from the base service's helper and converts it to design units.
 */
package com.ralbetec.jalnoren.utils;

import android.content.Context;

import com.superdo.magina.autolayout.AutoLayout;

/**
 * The cutout depth for layouts: in pixels, and in autolayout design units.
 */
public class NotchScreenUtil {

    /**
     * Any size above zero counts as a cutout.
     */
    public static boolean hasNotch(Context context) {
        return com.ralbetec.jalnoren.baseservice.utils.NotchScreenUtil.getNotchSize(context) > 0;
    }

    public static float getNotchSize(Context context) {
        return com.ralbetec.jalnoren.baseservice.utils.NotchScreenUtil.getNotchSize(context);
    }

    public static float getNotchUnitSize(Context context) {
        // The pixel size is divided by AutoLayout's unit size; a 90-pixel cutout with a unit size
        // of 3 gives 30 units.
        return getNotchSize(context) / AutoLayout.getUnitSize();
    }
}
