/*
 * Custom reporting hooks for play time in seconds and for app restarts.
 */
package com.ralbetec.android.game.interfaces;

import com.ralbetec.android.game.bean.SimpleGameBean;

import java.util.Map;

public interface ICustomReportListener {
    void onPlayTimeReport(long seconds);

    void onAppRestart(SimpleGameBean game);
    /**
     * Does nothing by default; implementers may add entries to extraParam for the named event.
     */
    default void appendExtraParam(String eventName, Map<String, String> extraParam) {}
}
