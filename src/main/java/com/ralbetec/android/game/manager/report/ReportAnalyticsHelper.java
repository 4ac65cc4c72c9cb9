/*
 * Forwards an analytics event id and its string map to the BBGame singleton for reporting.
 */
package com.ralbetec.android.game.manager.report;

import com.ralbetec.android.game.BBGame;

import java.util.Map;

/**
 * @Desc 统计
 */
public class ReportAnalyticsHelper {


    public static void event(String eventId,Map<String,String> map){
        BBGame.getInstance().reportAnalytics(eventId,  map);
    }
}
