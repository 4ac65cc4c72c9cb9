/*
 * A null collection counts as empty, so callers need no separate null test.
 */
package com.ralbetec.jalnoren.utils;

import java.util.Collection;

/**
 * 集合工具
 */
public class BBCollectionUtil {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
