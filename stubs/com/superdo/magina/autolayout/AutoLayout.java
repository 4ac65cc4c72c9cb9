// Stand-in for the superdo autolayout library: scales a view tree drawn in design units.
package com.superdo.magina.autolayout;

import android.view.View;
import android.view.ViewGroup;

public class AutoLayout {

    public static float getUnitSize() {
        return AutoLayoutConfig.getScale();
    }

    /**
     * Scales the sizes, margins and paddings that the layout file gives in design units to
     * screen pixels, once per view (marked with a tag).
     */
    public static void scaleChildren(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            scaleView(parent.getChildAt(i));
        }
    }

    public static void scaleView(View view) {
        if (view.getTag(R_ID_SCALED) != null) {
            return;
        }
        view.setTag(R_ID_SCALED, Boolean.TRUE);
        float s = getUnitSize();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) lp.width = Math.round(lp.width * s);
            if (lp.height > 0) lp.height = Math.round(lp.height * s);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
                m.setMargins(Math.round(m.leftMargin * s), Math.round(m.topMargin * s),
                        Math.round(m.rightMargin * s), Math.round(m.bottomMargin * s));
            }
        }
        view.setPadding(Math.round(view.getPaddingLeft() * s), Math.round(view.getPaddingTop() * s),
                Math.round(view.getPaddingRight() * s), Math.round(view.getPaddingBottom() * s));
    }

    /** Sets the given sizes (design units; 0 leaves a value as it is) on the view. */
    public static void apply(View view, float width, float height, float left, float top, float right, float bottom) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        float s = getUnitSize();
        if (width != 0) lp.width = Math.round(width * s);
        if (height != 0) lp.height = Math.round(height * s);
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
            if (left != 0) m.leftMargin = Math.round(left * s);
            if (top != 0) m.topMargin = Math.round(top * s);
            if (right != 0) m.rightMargin = Math.round(right * s);
            if (bottom != 0) m.bottomMargin = Math.round(bottom * s);
        }
        view.setLayoutParams(lp);
    }

    private static final int R_ID_SCALED = 0x7e000001;
}
