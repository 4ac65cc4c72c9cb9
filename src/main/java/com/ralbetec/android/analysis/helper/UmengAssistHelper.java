/*
 * Passes an event id and its parameter map, in the map's string form, to the Umeng channel of
 * AnalysisManager.
 */
package com.ralbetec.android.analysis.helper;

import com.ralbetec.jalnoren.base.proxy.AnalysisManager;

import java.util.Map;

/**
 * 友盟埋点：事件 id 与参数交给友盟通道
 */
public class UmengAssistHelper {

    public static void eventPot(String eventId, Map<String, String> data) {
        AnalysisManager.umeng().recordEvent(eventId, String.valueOf(data));
    }
}
