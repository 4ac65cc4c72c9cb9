package com.ralbetec.jalnoren.ad.strategy.api;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;

/**
 * Stand-in for the ad-mediation SDK (a host, not rebuilt): a native ad shown inside a view of the
 * app's page.
 */
public class BNative extends BAdBase<BNativeListener> {

    /** Renders {@code bean} (null: the fill's first creative) into {@code parent}. */
    public void show(Activity activity, ViewGroup parent, AdNativeBean bean) {
        render(activity, parent, bean);
    }

    public void close(Context context, boolean isForRefresh) {
        closeShown();
    }

    public void close(Context context) {
        closeShown();
    }
}
