/*
 * Receives forwarded analytics calls: one method for custom events with their payload and one for
 * page changes.
 */
package com.ralbetec.android.game.adapter.analysis;

import java.util.List;
import java.util.Map;

public interface IAnalaysisService {
    void eventAnalyse(String system, String eventId, String singleData, List<String> arrayData, Map<String, Object> mapData);

    void pageChangeAnalyse(String system, String pageName);
}
