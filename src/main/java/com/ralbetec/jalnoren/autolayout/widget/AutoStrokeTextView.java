/*
 * Draws its text twice each frame: first in a fixed outline color with the paint in stroke style,
 * then normally on top.
 */
package com.ralbetec.jalnoren.autolayout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.superdo.magina.autolayout.widget.AutoTextView;

/**
 * 描边文字：先用描边色画加粗的轮廓，再画正常文字
 */
public class AutoStrokeTextView extends AutoTextView {

    private static final int STROKE_COLOR = 0xFFFFFFFF;
    private final float strokeWidth;

    public AutoStrokeTextView(Context context) {
        this(context, null);
    }

    public AutoStrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoStrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fixed at construction as one eighth of the text size, so 48 px text gives 6 px; a later
        // change of text size does not update it.
        strokeWidth = getTextSize() / 8;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0) {
            int textColor = getCurrentTextColor();
            Paint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            setTextColor(STROKE_COLOR);
            super.onDraw(canvas);
            // The style and color are restored before the second pass, so the fill is drawn in the
            // view's own color.
            paint.setStyle(Paint.Style.FILL);
            setTextColor(textColor);
        }
        super.onDraw(canvas);
    }
}
