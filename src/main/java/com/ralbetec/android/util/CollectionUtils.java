package com.ralbetec.android.util;

import java.util.Collection;
import java.util.Collections;

/** Null-safe collection checks. */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    /** Adds every element of the array (nulls included); does nothing when either is null. */
    @SafeVarargs
    public static <E> void addAll(Collection<E> collection, E... elements) {
        if (collection != null && elements != null) {
            Collections.addAll(collection, elements);
        }
    }
}
