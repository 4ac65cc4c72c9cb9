/*
 * Gives the running Android API level.
 */
package com.ralbetec.android.util;

import android.os.Build;

/** Facts about the device. */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static int getSDKVersionCode() {
        return Build.VERSION.SDK_INT;
    }
}
