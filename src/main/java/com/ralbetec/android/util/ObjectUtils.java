/*
 * Compares two objects for equality where either may be null.
 */
package com.ralbetec.android.util;

/** Null-safe object helpers. */
public final class ObjectUtils {

    private ObjectUtils() {
    }

    public static boolean equals(Object o1, Object o2) {
        // Same reference, including both null, is equal; a null first argument against a non-null
        // second is not.
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }
}
