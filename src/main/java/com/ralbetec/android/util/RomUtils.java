/*
 * Tells whether the device's brand or maker marks it as a Xiaomi or Redmi device.
 */
package com.ralbetec.android.util;

import android.os.Build;

/** Which maker's system the device runs. */
public final class RomUtils {

    private RomUtils() {
    }

    public static boolean isXiaomi() {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        // Lower-casing makes the match case-insensitive; a null brand or maker field becomes ""
        // and matches nothing.
        return brand.contains("xiaomi") || brand.contains("redmi") || maker.contains("xiaomi");
    }
}
