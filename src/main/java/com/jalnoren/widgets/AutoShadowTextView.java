/*
 * Text view that reads a shadow color and radius from XML attributes and draws its text with a
 * shadow centered on the glyphs.
 */
package com.jalnoren.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.jalnoren.R;
import com.superdo.magina.autolayout.util.AutoLayoutUtils;

public class AutoShadowTextView extends com.ralbetec.jalnoren.autolayout.widget.AutoShadowTextView {
    public AutoShadowTextView(Context context) {
        this(context, null);
    }

    public AutoShadowTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoShadowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A view built from code with no attributes gets no shadow from this constructor.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.AutoShadowTextView);
            int calculateColor = ta.getColor(R.styleable.AutoShadowTextView_auto_text_shadow_color, 0xFF132A55);
            // The default radius is 6 scaled by AutoLayoutUtils, and the default color is an
            // opaque fixed color.
            float calculateRadius = ta.getFloat(R.styleable.AutoShadowTextView_auto_text_shadow_radius, AutoLayoutUtils.scaleValue(6));
            Paint paint = getPaint();
            // Zero x and y offsets center the shadow around the glyphs, which gives a glow rather
            // than a drop shadow.
            paint.setShadowLayer(calculateRadius, 0, 0, calculateColor);
            // The TypedArray is recycled only after both values have been read from it.
            ta.recycle();
        }
    }
}
