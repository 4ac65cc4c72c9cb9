package com.ralbetec.android.util;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

/** View helpers. */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** True when the current language is written right to left. */
    public static boolean isLayoutRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
