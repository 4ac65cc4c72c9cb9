// Stand-in for the superdo autolayout library: a TextView whose text size is given in design units.
package com.superdo.magina.autolayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.superdo.magina.autolayout.AutoLayout;

public class AutoTextView extends TextView {

    public AutoTextView(Context context) {
        this(context, null);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * AutoLayout.getUnitSize());
    }
}
