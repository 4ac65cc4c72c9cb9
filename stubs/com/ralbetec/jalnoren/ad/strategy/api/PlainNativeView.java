package com.ralbetec.jalnoren.ad.strategy.api;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.jalnoren.ad.core.BaseNativeView;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the ad-mediation SDK (a host, not rebuilt): the view the SDK renders a fill with
 * when the app names none: the title, the description and a close button.
 */
class PlainNativeView extends BaseNativeView {
    private final Context context;
    private LinearLayout root;
    private TextView title;
    private TextView desc;
    private TextView close;

    PlainNativeView(Context context) {
        this.context = context;
    }

    @Override
    public ViewGroup getLayout() {
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        title = new TextView(root.getContext());
        title.setTextColor(Color.BLACK);
        desc = new TextView(root.getContext());
        desc.setTextColor(Color.DKGRAY);
        close = new TextView(root.getContext());
        close.setText("X");
        close.setTextColor(Color.BLACK);
        root.addView(close);
        root.addView(title);
        root.addView(desc);
        return root;
    }

    @Override
    public TextView getTitleView() {
        return title;
    }

    @Override
    public TextView getDescView() {
        return desc;
    }

    @Override
    public List<View> getClickViewList() {
        return Collections.singletonList(title);
    }

    @Override
    public List<View> getCloseViewList() {
        return Collections.singletonList(close);
    }
}
