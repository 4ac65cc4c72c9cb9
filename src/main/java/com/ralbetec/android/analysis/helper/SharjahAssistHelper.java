/*
 * Static entry points that pass event names and parameter maps to the Sharjah channel of
 * AnalysisManager, turning each map into its string form.
 */
package com.ralbetec.android.analysis.helper;

import com.ralbetec.jalnoren.base.proxy.AnalysisManager;

import java.util.Map;

/**
 * 夏尔达埋点：普通事件、带时长的事件和自定义上报，交给夏尔达通道
 */
public class SharjahAssistHelper {

    public static void eventPot(String eventName, Map<String, String> data) {
        AnalysisManager.sharjah().recordEvent(eventName, String.valueOf(data));
    }

    public static void customEventsReportWithTime(String eventName, boolean isStart, boolean isEnd, long startTime,
                                                  int seconds, Map<String, String> data) {
        // Unlike EventAssistHelper, start time and seconds go as two separate arguments, for
        // example "startTime=1000" and "seconds=5".
        AnalysisManager.sharjah().recordEvent(eventName, "startTime=" + startTime, "seconds=" + seconds, String.valueOf(data));
    }

    /**
     * Makes the same call as eventPot, with the code used as the event name.
     */
    public static void customReport(String code, Map<String, String> data) {
        AnalysisManager.sharjah().recordEvent(code, String.valueOf(data));
    }
}
