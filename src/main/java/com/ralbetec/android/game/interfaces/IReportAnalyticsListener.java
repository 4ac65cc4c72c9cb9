/*
 * Receives an analytics event id with its string parameters.
 */
package com.ralbetec.android.game.interfaces;

import java.util.Map;

public interface IReportAnalyticsListener {
    void event(String eventId, Map<String, String> map);
}
