package com.jalnoren.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The screen as the device holds it now.
 */
public class DeviceInfo2 {

    public static boolean isLandscape() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        return dm.widthPixels > dm.heightPixels;
    }
}
