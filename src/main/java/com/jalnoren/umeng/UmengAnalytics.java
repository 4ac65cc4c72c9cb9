/*
 * Wraps UmengAnalysisManager behind one shared instance. Each method passes record the name of an
 * Umeng call as a string, followed by its arguments. A key and value pair is flattened into one
 * "key=value" string, and the age variants add an "age=" entry with the code from AgeUtils. Page,
 * timed-event, counted-value, object and game reports (use, buy, bonus, level, pay) all follow
 * this pattern.
 */
package com.jalnoren.umeng;

import android.content.Context;

import com.jalnoren.utils.AgeUtils;
import com.ralbetec.jalnoren.analysis.proxy.UmengAnalysisManager;

/**
 * 友盟统计入口：事件、页面、计数与游戏统计交给友盟统计 SDK；带年龄的事件附上年龄段
 */
public class UmengAnalytics {

    private static final UmengAnalytics INSTANCE = new UmengAnalytics();

    public static UmengAnalytics get() {
        return INSTANCE;
    }

    private UmengAnalysisManager sdk() {
        return UmengAnalysisManager.getInstance();
    }

    public void sendEvent(String eventName) {
        sdk().record("onEvent", eventName);
    }

    public void sendEvent(String eventName, String desc) {
        sdk().record("onEvent", eventName, desc);
    }

    public void sendEventWithMap(String eventName, String key, String value) {
        // For example, key "level" and value "3" become the single argument "level=3".
        sdk().record("onEvent", eventName, key + "=" + value);
    }

    public void sendEventWithAge(String eventName, String desc) {
        // The age group is read each time the event is sent.
        sdk().record("onEvent", eventName, desc, "age=" + AgeUtils.getAgeGroupCode());
    }

    public void beginPage(String pageName) {
        sdk().record("onPageStart", pageName);
    }

    public void endPage(String pageName) {
        sdk().record("onPageEnd", pageName);
    }

    public void onEventBegin(String eventName, String key, String value) {
        sdk().record("onEventBegin", eventName, key + "=" + value);
    }

    public void onEventEnd(Context context, String eventName, String key, String value) {
        sdk().record("onEventEnd", eventName, key + "=" + value);
    }

    public void sendEventValue(String eventId, int du) {
        // du is passed on as an int after the event id and any description.
        sdk().record("onEventValue", eventId, du);
    }

    public void sendEventValueWithMap(String eventId, String key, String value, int du) {
        sdk().record("onEventValue", eventId, key + "=" + value, du);
    }

    public void sendEventValueWithAge(String eventId, String value, int du) {
        sdk().record("onEventValue", eventId, value, "age=" + AgeUtils.getAgeGroupCode(), du);
    }

    public void onEventObject(String eventId, String json) {
        sdk().record("onEventObject", eventId, json);
    }

    public void uGameUse(String json) {
        sdk().record("use", json);
    }

    public void uGameBuy(String json) {
        sdk().record("buy", json);
    }

    public void uGameBonus(String json) {
        sdk().record("bonus", json);
    }

    public void uGameLevel(String json) {
        sdk().record("level", json);
    }

    public void uGamePay(String json) {
        sdk().record("pay", json);
    }
}
