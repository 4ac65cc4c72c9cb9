/*
 * Forwards the resource id to ToastUtils.showToastById unchanged.
 */
package com.ralbetec.jalnoren.utils;

import com.jalnoren.utils.ToastUtils;

/**
 * 按字符串资源显示短 Toast
 */
public class ToastUtil {

    public static void showToastShort(int resId) {
        ToastUtils.showToastById(resId);
    }
}
