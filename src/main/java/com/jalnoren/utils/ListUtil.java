/*
 * Null-tolerant checks, so callers can skip their own null checks: a null container counts as
 * empty and has no valid index.
 */
package com.jalnoren.utils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 集合判空与下标检查
 */
public class ListUtil {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * index 是否是 list 的有效下标
     */
    public static boolean isValidIndex(List<?> list, int index) {
        // For example, a list of size 3 accepts indexes 0 to 2, and returns false for 3 or -1.
        return list != null && index >= 0 && index < list.size();
    }

    /**
     * list 是否含有下标 index（即至少有 index + 1 个元素）
     */
    public static boolean hasIndex(List<?> list, int index) {
        return isValidIndex(list, index);
    }
}
