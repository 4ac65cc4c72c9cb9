/*
 * Stores a string under a key through SpHelper's default instance, adding no logic of its own.
 */
package com.jalnoren.utils;

import com.ralbetec.jalnoren.base.sp.SpHelper;

/**
 * 默认 SharedPreferences 的静态读写
 */
public class SpUtil {

    public static void putString(String key, String value) {
        SpHelper.getDefault().putString(key, value);
    }
}
