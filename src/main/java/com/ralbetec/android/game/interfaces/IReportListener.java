/*
 * Reporting sink for game events: report data for each open way, custom events, download cost and
 * size, webview size, errors, start cost and play time. Most calls take the SimpleGameBean they
 * concern, and all measurements arrive as the longs or strings declared here.
 */
package com.ralbetec.android.game.interfaces;

import com.ralbetec.android.game.bean.SimpleGameBean;

import java.util.Map;

public interface IReportListener {
    void setReportData(String openWay, Map<String, String> map);

    void upUmeng(String eventId, String key, String value);

    void eventReportCustom(SimpleGameBean simpleGameBean, String eventId, Map<String, String> map);

    void eventReportDownload(SimpleGameBean simpleGameBean, long costTime, long fileSize, String costType, String fileUrl);

    void eventReportWebviewSize(String tag, String orientation, String sizeKB);

    void eventPortGameError(SimpleGameBean simpleGameBean, String errorCode, String errorMsg);

    void eventPortStart(SimpleGameBean simpleGameBean, long duration, long fileSize, String sourceError, String sourceWarn);

    /**
     * Same as the five-argument form, plus extParams for extra key-value pairs sent with the start
     * event.
     */
    void eventPortStart(SimpleGameBean simpleGameBean, long duration, long fileSize, String sourceError, String sourceWarn, Map<String, String> extParams);

    void eventPortOperate(SimpleGameBean simpleGameBean, String operPage, String lastPage);

    void eventPortPlayTime(SimpleGameBean simpleGameBean, long seconds, long size);

    void upError(boolean isLua, boolean isUncaughtException);

    /**
     * Game-specific error overload; the other upError takes only the two flags.
     */
    void upError(SimpleGameBean simpleGameBean, String errorCode, String errorMsg);
}
