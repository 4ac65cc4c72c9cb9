/*
 * Passes ad SDK events on to AnalysisManager.recordEvent.
 */
package com.jalnoren.plugin.adbase

import com.ralbetec.jalnoren.ad.core.IAnalyticsEventRecorder
import com.ralbetec.jalnoren.base.proxy.AnalysisManager

/**
 * 广告 SDK 事件，记入应用自有统计
 */
class AnalyticsRecorder : IAnalyticsEventRecorder {
    override fun onEvent(eventId: String, params: Map<String, String>?) {
        // Only the values are sent, as varargs in map order; a null map sends just the event id.
        AnalysisManager.recordEvent(eventId, *(params?.values?.toTypedArray() ?: emptyArray()))
    }
}
