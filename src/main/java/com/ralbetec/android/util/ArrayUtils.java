/*
 * Two small array helpers: Arrays-style text for logs and a null-aware linear membership test.
 */
package com.ralbetec.android.util;

import java.util.Arrays;

/** Array helpers for logs and look-ups. */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    public static String toString(Object[] array) {
        return Arrays.toString(array);
    }

    public static boolean contains(Object[] array, Object value) {
        // A null array holds nothing; a null value matches a null element, and other values match
        // through equals.
        if (array == null) return false;
        for (Object o : array) {
            if (o == null ? value == null : o.equals(value)) return true;
        }
        return false;
    }
}
