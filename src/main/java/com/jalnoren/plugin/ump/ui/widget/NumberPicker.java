/*
 * Subclass of the platform NumberPicker with no behaviour of its own. Its three constructors pass
 * straight through, so it can be built in code or inflated from XML.
 */
package com.jalnoren.plugin.ump.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/** The age gate's year wheel. */
public class NumberPicker extends android.widget.NumberPicker {

    public NumberPicker(Context context) {
        super(context);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
