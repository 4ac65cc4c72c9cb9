package com.ralbetec.jalnoren.ad.core;

/**
 * Stand-in for the ad-mediation SDK (a host, not rebuilt): a render view reports back to the SDK.
 * Event {@link #EVENT_READY} tells the SDK the creative is on screen.
 */
public interface IBaseNativeViewListener {
    int EVENT_READY = 1;

    void onEventCallBack(int event);
}
