/*
 * Sets a view's background from a drawable resource, doing nothing for a null view.
 */
package com.jalnoren.utils;

import android.view.View;

/**
 * 视图工具
 */
public class ViewUtils {

    public static void setBackground(View view, int drawableRes) {
        if (view != null) {
            view.setBackgroundResource(drawableRes);
        }
    }
}
