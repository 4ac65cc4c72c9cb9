/*
 * Forwards the app's analytics calls to the AiolosAnalysisManager singleton. Events go to
 * recordEvent, startEvent or endEventAction, and page views go to viewActivating. A/B lookups go
 * to getAbTestType and isAbTestNeedReport. Most other calls go to record, with a command name as
 * the first argument. The class holds no state of its own, and each call fetches the SDK instance
 * again through sdk(). Device identifiers are read locally: ANDROID_ID serves as the device id,
 * while IMEI, MAC and OAID come back empty.
 */
package com.jalnoren.analytics;

import android.content.Context;
import android.provider.Settings;

import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;

import java.util.Map;
import java.util.TreeMap;

/**
 * 应用的统计入口：事件、页面、标签、A/B 测试与登录信息都交给 Aiolos 统计 SDK
 */
public class Analytics {

    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static final Analytics INSTANCE = new Analytics();

    public static Analytics getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing is cached, so each call asks AiolosAnalysisManager for its instance again.
     */
    private AiolosAnalysisManager sdk() {
        return AiolosAnalysisManager.getInstance();
    }

    public void recordEvent(String... vars) {
        sdk().recordEvent(vars);
    }

    public void startEvent(String... vars) {
        sdk().startEvent(vars);
    }

    public void endEvent(String eventName) {
        sdk().endEventAction(eventName);
    }

    /**
     * 服务端跟踪事件，例如推送打开：事件 id 加上两个标签
     */
    public void trackEvent(String eventId, String label1, String label2) {
        // Sent as an ordinary event: the id and both labels become three event strings.
        sdk().recordEvent(eventId, label1, label2);
    }

    public void report(String eventId, String message) {
        // The message travels as the second event string, after the id.
        sdk().recordEvent(eventId, message);
    }

    public void enterModule(String module) {
        // The module name follows the command name that record receives first.
        sdk().record("enterModule", module);
    }

    public void exitModule(String module) {
        sdk().record("exitModule", module);
    }

    public void onExit() {
        sdk().record("onExit");
    }

    public void setCS(String key, String value) {
        sdk().record("setCS", key, value);
    }

    public void startTrack(String... vars) {
        sdk().record("startTrack", (Object[]) vars);
    }

    public void startTrack(String name, Map<String, String> map) {
        // The parameters go as a TreeMap copy, so their keys arrive in sorted order and a null map
        // arrives empty.
        sdk().record("startTrack", name, sorted(map));
    }

    public void startTrack(String name, String label, Map<String, String> map) {
        sdk().record("startTrack", name, label, sorted(map));
    }

    /**
     * json 为参数表的 JSON 文本
     */
    public void startTrackMap(String... varsAndJson) {
        sdk().record("startTrackMap", (Object[]) varsAndJson);
    }

    public void recordViewActivating(String... names) {
        sdk().viewActivating(names);
    }

    public void recordCrashPath(String... names) {
        sdk().record("crashPath", (Object[]) names);
    }

    public void recordLuaError(String error) {
        sdk().record("luaError", error);
    }

    public void recordU3dError(String error) {
        sdk().record("u3dError", error);
    }

    public void setErrorTag(String key, String value) {
        sdk().record("setErrorTag", key, value);
    }

    public void setTag(String key, String value) {
        sdk().record("setTag", key, value);
    }

    public void requestAbTest(String testKey, String testVar) {
        sdk().record("requestAbTest", testKey, testVar);
    }

    public void requestAbTestNew(String testKey, String testVar) {
        sdk().record("requestAbTestNew", testKey, testVar);
    }

    public String getAbTestType(String testKey, String testVar) {
        return sdk().getAbTestType(testKey, testVar);
    }

    public String getAbTestTypeNew(String testKey, String testVar) {
        return sdk().getAbTestType(testKey, testVar);
    }

    public boolean isAbTestNeedReport(String testKey, String testVar) {
        return sdk().isAbTestNeedReport(testKey, testVar);
    }

    /**
     * 账号登录后带上会员信息
     */
    public void login(String accountId, String signature, int vipType, long vipStartTime, long vipEndTime) {
        // The member type and both member times follow the account id and signature as further
        // record arguments.
        sdk().record("login", accountId, signature, vipType, vipStartTime, vipEndTime);
    }

    /**
     * 现在的系统不再给出 IMEI 与 MAC，OAID 只在有厂商服务的设备上有
     */
    public String getImei() {
        // Always returns an empty string.
        return "";
    }

    public String getMac() {
        return "";
    }

    public String getOaid() {
        return "";
    }

    public String getDeviceId(Context context) {
        // A null ANDROID_ID becomes an empty string, so callers never get null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public long getTimeStamp() {
        // Wall-clock milliseconds, so the value jumps when the device clock is changed.
        return System.currentTimeMillis();
    }

    private static Map<String, String> sorted(Map<String, String> map) {
        // Example: {b=2, a=1} is passed on as {a=1, b=2}, and the caller's map is never changed.
        return map == null ? new TreeMap<>() : new TreeMap<>(map);
    }
}
