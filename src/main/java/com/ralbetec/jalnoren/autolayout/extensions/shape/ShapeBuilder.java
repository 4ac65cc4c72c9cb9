/*
 * Builds a GradientDrawable from chained settings: shape, fill and stroke color resource ids, and
 * stroke width and corner radius in design units. build() resolves colors through the application
 * context, while into(view) uses the view's context and sets the result as its background. Each
 * call makes a new drawable, so one builder can be reused.
 */
package com.ralbetec.jalnoren.autolayout.extensions.shape;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.ralbetec.jalnoren.base.AppContextHolder;
import com.superdo.magina.autolayout.AutoLayout;

/**
 * 用代码画纯色/描边/圆角的背景。颜色为颜色资源 id，尺寸为设计单位（按屏幕缩放）
 */
public class ShapeBuilder {

    private int shape = GradientDrawable.RECTANGLE;
    private int solidRes;
    private float strokeWidth;
    private int strokeRes;
    private float radius;

    public static ShapeBuilder create() {
        return new ShapeBuilder();
    }

    /**
     * GradientDrawable 的形状，例如 1 为椭圆（圆）
     */
    public ShapeBuilder shape(int shape) {
        this.shape = shape;
        return this;
    }

    public ShapeBuilder solid(int colorRes) {
        this.solidRes = colorRes;
        return this;
    }

    public ShapeBuilder solidColor(int colorRes) {
        return solid(colorRes);
    }

    public ShapeBuilder stroke(float width, int colorRes) {
        this.strokeWidth = width;
        this.strokeRes = colorRes;
        return this;
    }

    public ShapeBuilder radius(float radius) {
        this.radius = radius;
        return this;
    }

    public GradientDrawable build() {
        return build(AppContextHolder.getContext());
    }

    private GradientDrawable build(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        // A resource id of 0 means no fill, so no color is set.
        if (solidRes != 0) {
            drawable.setColor(context.getColor(solidRes));
        }
        if (strokeRes != 0) {
            // The width is scaled, then rounded to whole pixels: 1.5 units at unit size 2 gives 3
            // px. A stroke color of 0 skips the stroke whatever the width.
            drawable.setStroke(Math.round(strokeWidth * AutoLayout.getUnitSize()), context.getColor(strokeRes));
        }
        // A radius of zero or below leaves square corners.
        if (radius > 0) {
            drawable.setCornerRadius(radius * AutoLayout.getUnitSize());
        }
        return drawable;
    }

    public void into(View view) {
        view.setBackground(build(view.getContext()));
    }
}
