/*
 * A FrameLayout holding one TextView with the network error text, centred both in itself and in
 * the frame. It is built in code and only has a constructor taking a Context.
 */
package com.jalnoren.widgets;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnoren.R;

/**
 * 页面加载失败时的提示视图
 */
public class BBErrorLayout extends FrameLayout {

    public BBErrorLayout(Context context) {
        super(context);
        TextView tip = new TextView(context);
        tip.setText(R.string.bb_network_error);
        tip.setGravity(Gravity.CENTER);
        addView(tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
