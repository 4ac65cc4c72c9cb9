/*
 * Clips an ImageView to a rounded rectangle whose corner radius follows the AutoLayout unit size.
 */
package com.ralbetec.jalnoren.autolayout.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.superdo.magina.autolayout.AutoLayout;

/**
 * 圆角图片：按 24 个设计单位的圆角裁剪
 */
public class AutoRoundImageView extends ImageView {

    private static final float RADIUS = 24;

    public AutoRoundImageView(Context context) {
        this(context, null);
    }

    public AutoRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline covers the whole view and is recomputed each time it is asked for:
                // unit size 1.5 gives 36 px corners.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), RADIUS * AutoLayout.getUnitSize());
            }
        });
        // Without clipping, the outline would only shape the shadow; this cuts the drawn image at
        // the corners.
        setClipToOutline(true);
    }
}
