/*
 * Passes straight through to LayoutUtil.updateLayout with margins, under another name.
 */
package com.jalnoren.utils;

import android.graphics.RectF;
import android.view.View;

/**
 * 按设计单位设置视图的宽高与外边距
 */
public class ViewLayoutUtils {

    public static void setLayout(View view, float width, float height, RectF margins) {
        LayoutUtil.updateLayout(view, width, height, margins);
    }
}
