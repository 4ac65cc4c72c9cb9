package com.ralbetec.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ralbetec.android.base.BBModuleManager;

/** Status bar and navigation bar sizes and visibility. */
public final class BarUtils {

    private BarUtils() {
    }

    private static int dimen(String name) {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier(name, "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }

    public static int getStatusBarHeight() {
        return dimen("status_bar_height");
    }

    public static int getNavBarHeight() {
        return dimen("navigation_bar_height");
    }

    /** True when the real screen is larger than the app's window, i.e. a navigation bar takes room. */
    public static boolean isSupportNavBar() {
        WindowManager wm = (WindowManager) BBModuleManager.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return false;
        Point size = new Point();
        Point real = new Point();
        wm.getDefaultDisplay().getSize(size);
        wm.getDefaultDisplay().getRealSize(real);
        return real.y != size.y || real.x != size.x;
    }

    public static boolean isNavBarVisible(Activity activity) {
        return isNavBarVisible(activity.getWindow());
    }

    /** True when the decor view shows the system navigation-bar background and the bar is not hidden. */
    public static boolean isNavBarVisible(Window window) {
        ViewGroup decor = (ViewGroup) window.getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            if (child.getId() == android.R.id.navigationBarBackground) {
                return child.getVisibility() == View.VISIBLE
                        && (decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
            }
        }
        return false;
    }
}
