package com.ralbetec.jalnoren.ad.core;

import java.util.Map;

/**
 * Stand-in for the ad-mediation SDK (a host, not rebuilt): receives the SDK's ad events
 * ("ad_request", "ad_fill", "ad_show", "ad_click", "ad_close") for the app's statistics.
 */
public interface IAnalyticsEventRecorder {
    void onEvent(String eventId, Map<String, String> params);
}
