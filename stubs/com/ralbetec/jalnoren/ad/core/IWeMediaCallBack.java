package com.ralbetec.jalnoren.ad.core;

import java.util.Map;

/**
 * Stand-in for the ad-mediation SDK (a host, not rebuilt): the app handles a cross-promotion
 * action (1 market, 2 install, 3 open, 4 download, 5 downloading, 6 downloaded, 7 installed) and
 * runs success or cancel to let the SDK go on.
 */
public interface IWeMediaCallBack {
    void actionState(int actionType, Map<String, String> params, Runnable successCallback, Runnable cancelCallback);

    boolean filterCallback();
}
