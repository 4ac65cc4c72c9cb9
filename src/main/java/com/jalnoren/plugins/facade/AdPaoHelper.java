/*
 * Queues WeMedia exposure and click events as {eventId, url} pairs until onConfigLoaded replays
 * them in arrival order; after that, events go straight to AnalysisManager. Both methods
 * synchronize on the class, so each event is either queued before the replay or recorded after the
 * flag is set. A second call to onConfigLoaded finds an empty list.
 */
package com.jalnoren.plugins.facade;

import com.ralbetec.jalnoren.base.proxy.AnalysisManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 互推（WeMedia）应用的曝光与点击上报。广告配置加载前的上报先暂存，配置加载后一并记录
 */
public final class AdPaoHelper {

    private static boolean configLoaded;
    private static final List<String[]> PENDING = new ArrayList<>();

    private AdPaoHelper() {
    }

    /**
     * 广告配置已加载
     */
    public static synchronized void onConfigLoaded() {
        configLoaded = true;
        for (String[] event : PENDING) {
            AnalysisManager.recordEvent(event[0], event[1]);
        }
        PENDING.clear();
    }

    /**
     * 互推应用曝光
     */
    public static void exposureApp(String url) {
        track("wemedia_exposure", url);
    }

    /**
     * 互推应用点击
     */
    public static void clickApp(String url) {
        track("wemedia_click", url);
    }

    private static synchronized void track(String eventId, String url) {
        if (configLoaded) {
            AnalysisManager.recordEvent(eventId, url);
        } else {
            PENDING.add(new String[]{eventId, url});
        }
    }
}
