package com.ralbetec.jalnoren.baseservice.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * The display cutout (notch): lets the window draw into it, and keeps its depth in pixels once the
 * first window is attached.
 */
public class NotchScreenUtil {

    private static final String SP_NAME = "notch_screen";
    private static final String KEY_CUT_HEIGHT = "cut_mode_height";

    /** Lets the activity's window extend into the cutout on the short edges. */
    public static void openNotchSupport(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
    }

    /** Stores the cutout depth of the attached window (0 without a cutout). */
    public static void updateCutModeHeight(Activity activity) {
        int height = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            View decor = activity.getWindow().getDecorView();
            WindowInsets insets = decor.getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                height = Math.max(Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()),
                        Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()));
            }
        }
        activity.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putInt(KEY_CUT_HEIGHT, height).apply();
    }

    /** The stored cutout depth in pixels. */
    public static int getNotchSize(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getInt(KEY_CUT_HEIGHT, 0);
    }
}
