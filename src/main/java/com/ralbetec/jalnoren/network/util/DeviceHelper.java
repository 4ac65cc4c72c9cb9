package com.ralbetec.jalnoren.network.util;

import android.os.Build;

import java.util.UUID;

/** Device facts the requests carry. */
public class DeviceHelper {

    public static String getDeviceMode() {
        return Build.MODEL;
    }

    /** A stable id built from the build's fields, needing no permission. */
    public static String getPseudoUniqueID() {
        String dev = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.DEVICE.length() % 10
                + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10;
        return new UUID(dev.hashCode(), String.valueOf(Build.FINGERPRINT).hashCode()).toString();
    }
}
