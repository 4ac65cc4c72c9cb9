/*
 * Static shortcut that reads an int from the default preferences file held by SpHelper.
 */
package com.ralbetec.jalnoren.base;

import com.ralbetec.jalnoren.base.sp.SpHelper;

/**
 * 默认 SharedPreferences 的静态读写
 */
public class SpUtil {

    public static int getInt(String key, int defValue) {
        return SpHelper.getDefault().getInt(key, defValue);
    }
}
