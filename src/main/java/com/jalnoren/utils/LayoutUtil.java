/*
 * Each overload passes its arguments unchanged to the autolayout library's method of the same
 * shape. The second overload also sets margins from the RectF.
 */
package com.jalnoren.utils;

import android.graphics.RectF;
import android.view.View;

/**
 * 按设计单位改视图的宽高与外边距（见 com.superdo.magina.autolayout.util.LayoutUtil）
 */
public class LayoutUtil {

    public static void updateLayout(View view, float width, float height) {
        com.superdo.magina.autolayout.util.LayoutUtil.updateLayout(view, width, height);
    }

    public static void updateLayout(View view, float width, float height, RectF margins) {
        com.superdo.magina.autolayout.util.LayoutUtil.updateLayout(view, width, height, margins);
    }
}
