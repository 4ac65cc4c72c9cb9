/*
 * An AutoTextView that renders in a software layer from construction on; it declares only the
 * constructor that takes a style attribute.
 */
package com.ralbetec.jalnoren.autolayout.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.superdo.magina.autolayout.widget.AutoTextView;

/**
 * 带阴影的文字（阴影由子类或属性设到画笔上）
 */
public class AutoShadowTextView extends AutoTextView {

    public AutoShadowTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }
}
