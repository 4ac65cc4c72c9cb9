/*
 * Reports screen width and height in pixels, either the full physical display or the part the app
 * window gets. Every public method goes through size, which reads the default display from the
 * given context's WindowManager; the overloads without an activity use the module context.
 */
package com.ralbetec.android.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

import com.ralbetec.android.base.BBModuleManager;

/** Screen sizes in pixels: the whole screen, or the part the app window gets. */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * With real true the whole display is measured, system bars included; otherwise only the app's
     * area.
     */
    private static Point size(Context context, boolean real) {
        Point point = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            // Without a WindowManager both modes fall back to the display metrics, so real and app
            // sizes then match.
            point.x = context.getResources().getDisplayMetrics().widthPixels;
            point.y = context.getResources().getDisplayMetrics().heightPixels;
        } else if (real) {
            wm.getDefaultDisplay().getRealSize(point);
        } else {
            wm.getDefaultDisplay().getSize(point);
        }
        return point;
    }

    public static int getScreenWidth() {
        return size(BBModuleManager.getContext(), true).x;
    }

    public static int getScreenHeight() {
        return size(BBModuleManager.getContext(), true).y;
    }

    public static int getAppScreenWidth() {
        return size(BBModuleManager.getContext(), false).x;
    }

    public static int getAppScreenHeight() {
        return size(BBModuleManager.getContext(), false).y;
    }

    /**
     * The activity overloads measure through the activity's own context rather than the module
     * context.
     */
    public static int getAppScreenWidth(Activity activity) {
        return size(activity, false).x;
    }

    public static int getAppScreenHeight(Activity activity) {
        return size(activity, false).y;
    }
}
