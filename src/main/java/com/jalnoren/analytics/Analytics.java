package com.jalnoren.analytics;

import android.content.Context;

import com.jalnoren.utils.deviceutils.DeviceUtil;
import com.ralbetec.jalnoren.base.proxy.AnalysisManager;

import java.util.Map;

/**
 * The app's analytics: events, timed events, module visits, tags and error reports, all written
 * through {@link AnalysisManager} (the analytics SDKs are hosts outside the app).
 */
public class Analytics {

    private static final Analytics instance = new Analytics();

    public static Analytics getInstance() {
        return instance;
    }

    public void recordEvent(String eventId, String... labels) {
        AnalysisManager.recordEvent(eventId, labels);
    }

    public void startEvent(String eventId, String... labels) {
        AnalysisManager.aiolos().startEvent(eventId + (labels.length > 0 ? " " + String.join(",", labels) : ""));
    }

    public void endEvent(String eventId) {
        AnalysisManager.aiolos().endEvent(eventId);
    }

    public void enterModule(String module) {
        AnalysisManager.aiolos().viewActivating(module);
    }

    public void exitModule(String module) {
        AnalysisManager.recordEvent("exitModule", module);
    }

    public void recordViewActivating(String view, String... labels) {
        AnalysisManager.aiolos().viewActivating(view + (labels.length > 0 ? " " + String.join(",", labels) : ""));
    }

    public void report(String eventId, String label) {
        AnalysisManager.recordEvent(eventId, label);
    }

    public void trackEvent(String eventId, String key, String value) {
        AnalysisManager.recordEvent(eventId, key, value);
    }

    public void startTrack(String eventId, String... labels) {
        AnalysisManager.recordEvent(eventId, labels);
    }

    public void startTrack(String eventId, Map<String, String> params) {
        AnalysisManager.recordEvent(eventId, String.valueOf(params));
    }

    public void startTrack(String eventId, String label, Map<String, String> params) {
        AnalysisManager.recordEvent(eventId, label, String.valueOf(params));
    }

    public void startTrackMap(String eventId, String... labels) {
        AnalysisManager.recordEvent(eventId, labels);
    }

    public void setTag(String key, String value) {
        AnalysisManager.recordEvent("tag", key, value);
    }

    public void setErrorTag(String key, String value) {
        AnalysisManager.recordEvent("errorTag", key, value);
    }

    public void setCS(String key, String value) {
        AnalysisManager.recordEvent("cs", key, value);
    }

    public void recordCrashPath(String path, String... labels) {
        AnalysisManager.recordEvent("crashPath", path + (labels.length > 0 ? " " + String.join(",", labels) : ""));
    }

    public void recordLuaError(String error) {
        AnalysisManager.recordEvent("luaError", error);
    }

    public void recordU3dError(String error) {
        AnalysisManager.recordEvent("u3dError", error);
    }

    public void onExit() {
        AnalysisManager.recordEvent("exit");
    }

    public long getTimeStamp() {
        return System.currentTimeMillis();
    }

    public String getDeviceId(Context context) {
        return DeviceUtil.getDeviceId(context);
    }
}
