// Stand-in for the superdo "magina" autolayout library (not served by any registry): the design
// size that layouts are drawn for, and the factor from design units to screen pixels.
package com.superdo.magina.autolayout;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class AutoLayoutConfig {

    public enum Orientation {
        LANDSCAPE, PORTRAIT
    }

    private static int designHeight = 1080;
    private static int designWidth = 1920;

    /** The layouts are drawn for designWidth x designHeight pixels. */
    public static void setDesignSize(int designHeight, int designWidth, Orientation orientation) {
        AutoLayoutConfig.designHeight = designHeight;
        AutoLayoutConfig.designWidth = designWidth;
    }

    /** Screen pixels per design unit: the design fits the screen on both sides. */
    public static float getScale() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int screenLong = Math.max(dm.widthPixels, dm.heightPixels);
        int screenShort = Math.min(dm.widthPixels, dm.heightPixels);
        int designLong = Math.max(designWidth, designHeight);
        int designShort = Math.min(designWidth, designHeight);
        return Math.min(screenLong / (float) designLong, screenShort / (float) designShort);
    }
}
