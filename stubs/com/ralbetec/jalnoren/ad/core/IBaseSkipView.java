package com.ralbetec.jalnoren.ad.core;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad-mediation SDK (a host, not rebuilt): the skip control the SDK lays over a
 * full-screen ad; a click on the view it returns closes the ad.
 */
public interface IBaseSkipView {
    View createSkipView(Context context);
}
