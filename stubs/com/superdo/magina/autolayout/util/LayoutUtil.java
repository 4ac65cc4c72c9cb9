// Stand-in for the superdo autolayout library: layout changes in design units.
package com.superdo.magina.autolayout.util;

import android.graphics.RectF;
import android.view.View;

import com.superdo.magina.autolayout.AutoLayout;

public class LayoutUtil {

    public static int float2Int(float value) {
        return (int) Math.ceil(value);
    }

    /** Width, height, then left, top, right and bottom margins, in design units (0 = unchanged). */
    public static void setViewLayout(View view, float width, float height, float left, float top, float right, float bottom) {
        AutoLayout.apply(view, width, height, left, top, right, bottom);
    }

    public static void updateLayout(View view, float width, float height) {
        AutoLayout.apply(view, width, height, 0, 0, 0, 0);
    }

    /** As {@link #setViewLayout}, the margins given as a rectangle. */
    public static void updateLayout(View view, float width, float height, RectF margins) {
        AutoLayout.apply(view, width, height, margins.left, margins.top, margins.right, margins.bottom);
    }
}
