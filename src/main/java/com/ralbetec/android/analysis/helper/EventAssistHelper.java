/*
 * Sends a timed event with its page path to the Sharjah channel of AnalysisManager, folding the
 * path, the timing and the data map into strings.
 */
package com.ralbetec.android.analysis.helper;

import com.ralbetec.android.analysis.sharjah.bean.PagePathDataEntry;
import com.ralbetec.jalnoren.base.proxy.AnalysisManager;

import java.util.Map;

/**
 * 带页面路径的时长埋点，交给夏尔达通道
 */
public class EventAssistHelper {

    public static void customEventsReportWithTime(String eventName, PagePathDataEntry pagePath, Object extra, boolean isStart,
                                                  long startTime, int seconds, Map<String, String> data) {
        // startTime 1000 and seconds 5 become the single argument "startTime=1000 seconds=5", and
        // a null path or map is sent as "null".
        AnalysisManager.sharjah().recordEvent(eventName, String.valueOf(pagePath), "startTime=" + startTime + " seconds=" + seconds,
                String.valueOf(data));
    }
}
