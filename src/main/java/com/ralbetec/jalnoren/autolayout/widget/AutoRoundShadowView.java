/*
 * A relative layout clipped to a capsule shape, with an elevation shadow scaled by the AutoLayout
 * unit size.
 */
package com.ralbetec.jalnoren.autolayout.widget;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.superdo.magina.autolayout.AutoLayout;
import com.superdo.magina.autolayout.widget.AutoRelativeLayout;

/**
 * 圆角并带投影的容器（例如按钮）
 */
public class AutoRoundShadowView extends AutoRelativeLayout {

    public AutoRoundShadowView(Context context) {
        this(context, null);
    }

    public AutoRoundShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoRoundShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The radius is half the height, so the short ends become full semicircles: a view
                // 80 px tall gets a 40 px radius.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), view.getHeight() / 2f);
            }
        });
        setClipToOutline(true);
        // The elevation is 6 design units, so unit size 2 gives 12 px.
        setElevation(6 * AutoLayout.getUnitSize());
    }
}
