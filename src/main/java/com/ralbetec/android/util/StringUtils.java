/*
 * Compares strings ignoring case, where two nulls count as equal and null never equals text.
 */
package com.ralbetec.android.util;

/** Null-safe string helpers. */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean equalsIgnoreCase(String s1, String s2) {
        return s1 == null ? s2 == null : s1.equalsIgnoreCase(s2);
    }
}
