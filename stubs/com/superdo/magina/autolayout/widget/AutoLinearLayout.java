// Stand-in for the superdo autolayout library: a LinearLayout whose children's sizes, margins and
// paddings are given in design units and scaled to the screen.
package com.superdo.magina.autolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.superdo.magina.autolayout.AutoLayout;

public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context) {
        this(context, null);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!isInEditMode()) {
            AutoLayout.scaleChildren(this);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
