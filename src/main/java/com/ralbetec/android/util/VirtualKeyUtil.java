/*
 * Sets immersive-sticky flags on the decor view so the navigation and status bars hide, the layout
 * stays stable and content draws beneath them; a null view is ignored.
 */
package com.ralbetec.android.util;

import android.view.View;

/** Hides the navigation keys in immersive mode. */
public final class VirtualKeyUtil {

    private VirtualKeyUtil() {
    }

    public static void hideVirtualKey(View decorView) {
        if (decorView == null) return;
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
