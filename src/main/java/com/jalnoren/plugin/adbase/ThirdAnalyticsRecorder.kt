/*
 * Works like AnalyticsRecorder, but records through AnalysisManager's third-party channel.
 */
package com.jalnoren.plugin.adbase

import com.ralbetec.jalnoren.ad.core.IAnalyticsEventRecorder
import com.ralbetec.jalnoren.base.proxy.AnalysisManager

/**
 * 广告 SDK 的第三方统计事件，记入第三方统计通道
 */
class ThirdAnalyticsRecorder : IAnalyticsEventRecorder {
    override fun onEvent(eventId: String, params: Map<String, String>?) {
        // Sends only the map values, in iteration order; a null map sends the event id alone.
        AnalysisManager.umeng().recordEvent(eventId, *(params?.values?.toTypedArray() ?: emptyArray()))
    }
}
