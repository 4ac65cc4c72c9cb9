package com.ralbetec.jalnoren.ad.strategy.api;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the ad-mediation SDK (a host, not rebuilt): what every ad unit answers.
 */
public interface IBaseAd {
    boolean isLoaded();

    boolean isLoading();

    boolean isShowing();

    void destroy(Context context);

    void resume(Activity activity);

    void pause(Activity activity);
}
