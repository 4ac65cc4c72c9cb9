/*
 * Sets a view's width and height in its layout params and reapplies them so the change takes
 * effect.
 */
package com.jalnoren.utils;

import android.view.View;
import android.view.ViewGroup;

import com.superdo.magina.autolayout.AutoLayout;

/**
 * 设置视图宽高：setSize 用像素，setScaledSize 用设计单位；负数为 MATCH_PARENT(-1) 或 WRAP_CONTENT(-2)
 */
public class ViewSizeUtil {

    public static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            // A view with no params gets fresh ViewGroup.LayoutParams, which carry no margins.
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        view.setLayoutParams(params);
    }

    public static void setSize(View view, float width, float height) {
        setSize(view, Math.round(width), Math.round(height));
    }

    public static void setScaledSize(View view, float width, float height) {
        setSize(view, scale(width), scale(height));
    }

    private static int scale(float value) {
        // Negative values pass through unscaled, so -1 and -2 keep their meaning. Other values are
        // multiplied by the unit size and rounded: 100 at a unit size of 1.5 gives 150.
        return value < 0 ? (int) value : Math.round(value * AutoLayout.getUnitSize());
    }
}
