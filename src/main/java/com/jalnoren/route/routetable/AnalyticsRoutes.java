/*
 * Exposes analytics operations as named route actions, so that callers going through the BBRoute
 * dispatcher can record events, pages, errors, tags, A/B tests and logins. registerActions binds
 * each action name to a static handler under the "analysis" group, and a handler is reachable only
 * after that call. Each handler reads string, number or list parameters from the BBRouteRequest,
 * checks the required ones, and forwards them to one of the Aiolos, Umeng, generic Analytics or
 * AnalysisManager back ends. It then answers with a success, param-error or JSON-result response.
 * Missing string parameters default to "", so absent and empty inputs are treated alike.
 */
package com.jalnoren.route.routetable;

import android.text.TextUtils;

import com.jalnoren.analytics.Analytics;
import com.jalnoren.app.App;
import com.jalnoren.plugins.facade.PaoPlugin;
import com.jalnoren.umeng.UmengAnalytics;
import com.jalnoren.utils.LogUtil2;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.analysis.proxy.AiolosAnalysisManager;
import com.ralbetec.jalnoren.analysis.proxy.UmengAnalysisManager;
import com.ralbetec.jalnoren.base.analytics.AnalyticsEvent;
import com.ralbetec.jalnoren.base.proxy.AnalysisManager;
import com.ralbetec.jalnoren.base.proxy.JsonUtil;
import com.ralbetec.jalnoren.base.route.BBRoute;
import com.ralbetec.jalnoren.base.route.BBRouteFunction;
import com.ralbetec.jalnoren.base.route.BBRouteRequest;
import com.ralbetec.jalnoren.base.route.BBRouteResponse;
import com.ralbetec.jalnoren.utils.BBCollectionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 分析相关路由表
 */
public class AnalyticsRoutes {

    /**
     * Registers every action of this table in one pass; the route dispatcher can reach none of the
     * handlers below until this runs. Several names share logic: "aiolosEndEvent" and
     * "aiolosEndEventAction" reach the same code, and the Umeng and Aiolos families split one
     * concept across overload-specific actions.
     */
    public static void registerActions() {
        registerAction("aiolosRecordEvent", AnalyticsRoutes::handleAiolosRecordEvent);
        registerAction("aiolosStartEvent", AnalyticsRoutes::handleAiolosStartEvent);
        registerAction("aiolosEndEvent", AnalyticsRoutes::handleAiolosEndEvent);
        registerAction("umengSendEvent", AnalyticsRoutes::handleUmengSendEvent);
        registerAction("umengSendEventWithMap", AnalyticsRoutes::handleUmengSendEventWithMap);
        registerAction("umengBeginPage", AnalyticsRoutes::handleUmengBeginPage);
        registerAction("umengEndPage", AnalyticsRoutes::handleUmengEndPage);
        registerAction("umengOnEventBegin", AnalyticsRoutes::handleUmengOnEventBegin);
        registerAction("umengOnEventEnd", AnalyticsRoutes::handleUmengOnEventEnd);
        registerAction("umengEventValue", AnalyticsRoutes::handleUmengEventValue);
        registerAction("umengEventValueWithMap", AnalyticsRoutes::handleUmengEventValueWithMap);
        registerAction("umengEventValueWithAge", AnalyticsRoutes::handleUmengEventValueWithAge);
        registerAction("umengEventValueWithJson", AnalyticsRoutes::handleUmengEventValueWithJson);
        registerAction("viewActivating", AnalyticsRoutes::handleViewActivating);
        registerAction("caughtLuaError", AnalyticsRoutes::handleCaughtLuaError);
        registerAction("requestAbTest", AnalyticsRoutes::handleRequestAbTest);
        registerAction("requestAbTestNew", AnalyticsRoutes::handleRequestAbTestNew);
        registerAction("getAbTestType", AnalyticsRoutes::handleGetAbTestType);
        registerAction("getAbTestTypeNew", AnalyticsRoutes::handleGetAbTestTypeNew);
        registerAction("isAbTestNeedReportNew", AnalyticsRoutes::handleIsAbTestNeedReportNew);
        registerAction("caughtu3dError", AnalyticsRoutes::handleCaughtU3dError);
        registerAction("cppCrashPath", AnalyticsRoutes::handleCppCrashPath);
        registerAction("aiolosSetTag", AnalyticsRoutes::handleAiolosSetTag);
        registerAction("uGameUse", AnalyticsRoutes::handleUGameUse);
        registerAction("uGameBuy", AnalyticsRoutes::handleUGameBuy);
        registerAction("uGameBonus", AnalyticsRoutes::handleUGameBonus);
        registerAction("uGameLevel", AnalyticsRoutes::handleUGameLevel);
        registerAction("uGamePay", AnalyticsRoutes::handleUGamePay);
        registerAction("aiolosStartTrackMap", AnalyticsRoutes::handleAiolosStartTrackMap);
        registerAction("getAiolosImei", AnalyticsRoutes::handleGetAiolosImei);
        registerAction("getAiolosMac", AnalyticsRoutes::handleGetAiolosMac);
        registerAction("getAiolosOaid", AnalyticsRoutes::handleGetAiolosOaid);
        registerAction("loginAction", AnalyticsRoutes::handleLoginAction);
        registerAction("ugStartLevel", AnalyticsRoutes::handleUgStartLevel);
        registerAction("ugFinishLevel", AnalyticsRoutes::handleUgFinishLevel);
        registerAction("sendEventUMengWithAge", AnalyticsRoutes::handleSendEventUMengWithAge);
        registerAction("allPlatformRecordEvent", AnalyticsRoutes::handleAllPlatformRecordEvent);
        registerAction("aiolosCalculateEvent", AnalyticsRoutes::handleAiolosCalculateEvent);
        registerAction("sharjahRecordEvent", AnalyticsRoutes::handleSharjahRecordEvent);
        registerAction("sharjah", AnalyticsRoutes::handleSharjah);
        registerAction("aiolosEndEventAction", AnalyticsRoutes::handleAiolosEndEventAction);
    }

    /**
     * Puts every action under the fixed "analysis" group, so an action name only has to be unique
     * within that group.
     */
    private static void registerAction(String action, BBRouteFunction function) {
        BBRoute.addAction("analysis", action, function);
    }

    /**
     * Picks the most specific Aiolos record overload the inputs allow, trying three, then two,
     * then one var. The vars are positional: var1 must be set before var2 counts, and var2 before
     * var3. For example, var1="a", var2="", var3="c" fails the first two tests and records only
     * "a", dropping "c". An empty var1 is the only case that gives a param error.
     */
    public static BBRouteResponse handleAiolosRecordEvent(BBRouteRequest req) {
        String var1 = req.getStringParam("var1", "");
        String var2 = req.getStringParam("var2", "");
        String var3 = req.getStringParam("var3", "");
        String code1 = req.getStringParam("code1", "");
        String code2 = req.getStringParam("code2", "");
        if (!TextUtils.isEmpty(var1) && !TextUtils.isEmpty(var2) && !TextUtils.isEmpty(var3)) {
            // With three vars, the keyed form needs both codes. A lone code1 is dropped here and
            // the plain three-argument call is used instead, unlike the two-var branch below.
            if (!TextUtils.isEmpty(code1) && !TextUtils.isEmpty(code2)) {
                AiolosAnalysisManager.getInstance().recordEventWithKey(var1, code1, var2, code2, var3);
            } else {
                AiolosAnalysisManager.getInstance().recordEvent(var1, var2, var3);
            }

            return BBRoute.getRequestSuccess();
        } else if (!TextUtils.isEmpty(var1) && !TextUtils.isEmpty(var2)) {
            // With two vars only code1 matters, so code2 is ignored even if supplied.
            if (!TextUtils.isEmpty(code1)) {
                AiolosAnalysisManager.getInstance().recordEventWithKey(var1, code1, var2);
            } else {
                AiolosAnalysisManager.getInstance().recordEvent(var1, var2);
            }

            return BBRoute.getRequestSuccess();
        } else if (!TextUtils.isEmpty(var1)) {
            AiolosAnalysisManager.getInstance().recordEvent(var1);
            return BBRoute.getRequestSuccess();
        } else {
            return BBRoute.getRequestParamError("");
        }
    }

    /**
     * Same tiered dispatch as handleAiolosRecordEvent, calling the start-event overloads: three
     * vars with both codes use the keyed form, two vars with code1 use the keyed form, a lone var1
     * uses the one-argument form, and an empty var1 is rejected.
     */
    public static BBRouteResponse handleAiolosStartEvent(BBRouteRequest req) {
        String var1 = req.getStringParam("var1", "");
        String var2 = req.getStringParam("var2", "");
        String var3 = req.getStringParam("var3", "");
        String code1 = req.getStringParam("code1", "");
        String code2 = req.getStringParam("code2", "");
        if (!TextUtils.isEmpty(var1) && !TextUtils.isEmpty(var2) && !TextUtils.isEmpty(var3)) {
            if (!TextUtils.isEmpty(code1) && !TextUtils.isEmpty(code2)) {
                AiolosAnalysisManager.getInstance().startEventWithKey(var1, code1, var2, code2, var3);
            } else {
                AiolosAnalysisManager.getInstance().startEvent(var1, var2, var3);
            }

            return BBRoute.getRequestSuccess();
        } else if (!TextUtils.isEmpty(var1) && !TextUtils.isEmpty(var2)) {
            if (!TextUtils.isEmpty(code1)) {
                AiolosAnalysisManager.getInstance().startEventWithKey(var1, code1, var2);
            } else {
                AiolosAnalysisManager.getInstance().startEvent(var1, var2);
            }

            return BBRoute.getRequestSuccess();
        } else if (!TextUtils.isEmpty(var1)) {
            AiolosAnalysisManager.getInstance().startEvent(var1);
            return BBRoute.getRequestSuccess();
        } else {
            return BBRoute.getRequestParamError("");
        }
    }

    /**
     * Delegates entirely, so the "aiolosEndEvent" and "aiolosEndEventAction" actions always behave
     * the same; changing one changes both.
     */
    public static BBRouteResponse handleAiolosEndEvent(BBRouteRequest req) {
        return handleAiolosEndEventAction(req);
    }

    /**
     * Only eventName is required. An empty desc selects the one-argument sendEvent rather than
     * passing "" as a description.
     */
    public static BBRouteResponse handleUmengSendEvent(BBRouteRequest req) {
        String eventName = req.getStringParam("eventName", "");
        String desc = req.getStringParam("desc", "");
        if (TextUtils.isEmpty(eventName)) {
            return BBRoute.getRequestParamError("");
        } else {
            if (TextUtils.isEmpty(desc)) {
                UmengAnalytics.get().sendEvent(eventName);
            } else {
                UmengAnalytics.get().sendEvent(eventName, desc);
            }

            return BBRoute.getRequestSuccess();
        }
    }

    /**
     * Sends a single key/value pair with the event, and all three strings must be non-empty or
     * nothing is sent.
     */
    public static BBRouteResponse handleUmengSendEventWithMap(BBRouteRequest req) {
        String eventName = req.getStringParam("eventName", "");
        String key = req.getStringParam("key", "");
        String value = req.getStringParam("value", "");
        if (!TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            UmengAnalytics.get().sendEventWithMap(eventName, key, value);
            return BBRoute.getRequestSuccess();
        } else {
            return BBRoute.getRequestParamError("");
        }
    }

    /**
     * beginPage and endPage (below) take the same pageName parameter, so callers pair the two
     * actions by passing matching names.
     */
    public static BBRouteResponse handleUmengBeginPage(BBRouteRequest req) {
        String pageName = req.getStringParam("pageName", "");
        if (TextUtils.isEmpty(pageName)) {
            return BBRoute.getRequestParamError("");
        } else {
            UmengAnalytics.get().beginPage(pageName);
            return BBRoute.getRequestSuccess();
        }
    }

    public static BBRouteResponse handleUmengEndPage(BBRouteRequest req) {
        String pageName = req.getStringParam("pageName", "");
        if (TextUtils.isEmpty(pageName)) {
            return BBRoute.getRequestParamError("");
        } else {
            UmengAnalytics.get().endPage(pageName);
            return BBRoute.getRequestSuccess();
        }
    }

    /**
     * Begins a timed Umeng event identified by eventName plus a key/value pair, all three
     * required. handleUmengOnEventEnd takes the same three parameters.
     */
    public static BBRouteResponse handleUmengOnEventBegin(BBRouteRequest req) {
        String eventName = req.getStringParam("eventName", "");
        String key = req.getStringParam("key", "");
        String value = req.getStringParam("value", "");
        if (!TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            UmengAnalytics.get().onEventBegin(eventName, key, value);
            return BBRoute.getRequestSuccess();
        } else {
            return BBRoute.getRequestParamError("");
        }
    }

    public static BBRouteResponse handleUmengOnEventEnd(BBRouteRequest req) {
        String eventName = req.getStringParam("eventName", "");
        String key = req.getStringParam("key", "");
        String value = req.getStringParam("value", "");
        if (!TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            // Unlike the begin call, this end call also receives the application object from
            // App.get().
            UmengAnalytics.get().onEventEnd(App.get(), eventName, key, value);
            return BBRoute.getRequestSuccess();
        } else {
            return BBRoute.getRequestParamError("");
        }
    }

    /**
     * Only id is validated. du is read after that check and falls back to 0 when the request lacks
     * it, so an event value of 0 is sent rather than an error.
     */
    public static BBRouteResponse handleUmengEventValue(BBRouteRequest req) {
        String id = req.getStringParam("id", "");
        if (TextUtils.isEmpty(id)) {
            return BBRoute.getRequestParamError("");
        } else {
            int du = req.getIntParam("du", 0);
            UmengAnalytics.get().sendEventValue(id, du);
            return BBRoute.getRequestSuccess();
        }
    }

    /**
     * Combines the map form with a value: id, key and value must all be non-empty, while du falls
     * back to 0 as in handleUmengEventValue.
     */
    public static BBRouteResponse handleUmengEventValueWithMap(BBRouteRequest req) {
        String id = req.getStringParam("id", "");
        String key = req.getStringParam("key", "");
        String value = req.getStringParam("value", "");
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            int du = req.getIntParam("du", 0);
            UmengAnalytics.get().sendEventValueWithMap(id, key, value, du);
            return BBRoute.getRequestSuccess();
        } else {
            return BBRoute.getRequestParamError("");
        }
    }

    /**
     * Requires id and value; du defaults to 0 and is passed through unchanged.
     */
    public static BBRouteResponse handleUmengEventValueWithAge(BBRouteRequest req) {
        String id = req.getStringParam("id", "");
        String value = req.getStringParam("value", "");
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(value)) {
            int du = req.getIntParam("du", 0);
            UmengAnalytics.get().sendEventValueWithAge(id, value, du);
            return BBRoute.getRequestSuccess();
        } else {
            return BBRoute.getRequestParamError("");
        }
    }

    /**
     * The json string is passed to onEventObject as is; this handler only checks that it is
     * non-empty and never parses it.
     */
    public static BBRouteResponse handleUmengEventValueWithJson(BBRouteRequest req) {
        String id = req.getStringParam("id", "");
        String json = req.getStringParam("json", "");
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(json)) {
            UmengAnalytics.get().onEventObject(id, json);
            return BBRoute.getRequestSuccess();
        } else {
            return BBRoute.getRequestParamError("");
        }
    }

    /**
     * A spriteName without a screenName is rejected, because the single-argument fallback is
     * chosen only when screenName is present. Both set gives the two-argument record; screenName
     * alone gives the one-argument record.
     */
    public static BBRouteResponse handleViewActivating(BBRouteRequest req) {
        String screenName = req.getStringParam("screenName", "");
        String spriteName = req.getStringParam("spriteName", "");
        if (!TextUtils.isEmpty(screenName) && !TextUtils.isEmpty(spriteName)) {
            Analytics.getInstance().recordViewActivating(screenName, spriteName);
            return BBRoute.getRequestSuccess();
        } else if (!TextUtils.isEmpty(screenName)) {
            Analytics.getInstance().recordViewActivating(screenName);
            return BBRoute.getRequestSuccess();
        } else {
            return BBRoute.getRequestParamError("");
        }
    }

    /**
     * Reports a Lua error three ways in order: it records the error, sets an error tag, and
     * forwards the text to the plugin reporter. An empty error string skips all three.
     */
    public static BBRouteResponse handleCaughtLuaError(BBRouteRequest req) {
        String error = req.getStringParam("error", "");
        if (!TextUtils.isEmpty(error)) {
            Analytics.getInstance().recordLuaError(error);
            // handleCaughtU3dError passes this same constant key and differs only in the tag
            // value, "lua" here versus "u3d" there.
            Analytics.getInstance().setErrorTag("e52c02c2-72f4-46dc-b697-1fa72cbd3445", "lua");
            PaoPlugin.instance.reportLuaError(error);
            return BBRoute.getRequestSuccess();
        } else {
            return BBRoute.getRequestParamError("");
        }
    }

    /**
     * Both testKey and testVar are required; the handler returns plain success and carries no A/B
     * outcome back to the caller.
     */
    public static BBRouteResponse handleRequestAbTest(BBRouteRequest req) {
        String testKey = req.getStringParam("testKey", "");
        String testVar = req.getStringParam("testVar", "");
        if (!TextUtils.isEmpty(testKey) && !TextUtils.isEmpty(testVar)) {
            Analytics.getInstance().requestAbTest(testKey, testVar);
            return BBRoute.getRequestSuccess();
        } else {
            return BBRoute.getRequestParamError("");
        }
    }

    public static BBRouteResponse handleRequestAbTestNew(BBRouteRequest req) {
        String testKey = req.getStringParam("testKey", "");
        String testVar = req.getStringParam("testVar", "");
        if (!TextUtils.isEmpty(testKey) && !TextUtils.isEmpty(testVar)) {
            Analytics.getInstance().requestAbTestNew(testKey, testVar);
            return BBRoute.getRequestSuccess();
        } else {
            return BBRoute.getRequestParamError("");
        }
    }

    /**
     * Unlike the request handlers, this returns data: the type string from Analytics is wrapped
     * with getJsonResult, so the caller receives it in the response body.
     */
    public static BBRouteResponse handleGetAbTestType(BBRouteRequest req) {
        String testKey = req.getStringParam("testKey", "");
        String testVar = req.getStringParam("testVar", "");
        if (!TextUtils.isEmpty(testKey) && !TextUtils.isEmpty(testVar)) {
            String type = Analytics.getInstance().getAbTestType(testKey, testVar);
            return BBRoute.getJsonResult(type);
        } else {
            return BBRoute.getRequestParamError("");
        }
    }

    /**
     * Same validation and JSON wrapping as handleGetAbTestType, but it reads the type through
     * getAbTestTypeNew.
     */
    public static BBRouteResponse handleGetAbTestTypeNew(BBRouteRequest req) {
        String testKey = req.getStringParam("testKey", "");
        String testVar = req.getStringParam("testVar", "");
        if (!TextUtils.isEmpty(testKey) && !TextUtils.isEmpty(testVar)) {
            String type = Analytics.getInstance().getAbTestTypeNew(testKey, testVar);
            return BBRoute.getJsonResult(type);
        } else {
            return BBRoute.getRequestParamError("");
        }
    }

    /**
     * The answer is carried inside the success response itself, so callers read the result from
     * the success payload rather than from a JSON result.
     */
    public static BBRouteResponse handleIsAbTestNeedReportNew(BBRouteRequest req) {
        String testKey = req.getStringParam("testKey", "");
        String testVar = req.getStringParam("testVar", "");
        if (!TextUtils.isEmpty(testKey) && !TextUtils.isEmpty(testVar)) {
            return BBRoute.getRequestSuccess(Analytics.getInstance().isAbTestNeedReport(testKey, testVar));
        } else {
            return BBRoute.getRequestParamError("");
        }
    }

    /**
     * Mirrors handleCaughtLuaError for Unity errors: record, tag with value "u3d", then forward to
     * the plugin's U3D reporter, all skipped when the error is empty.
     */
    public static BBRouteResponse handleCaughtU3dError(BBRouteRequest req) {
        String error = req.getStringParam("error", "");
        if (!TextUtils.isEmpty(error)) {
            Analytics.getInstance().recordU3dError(error);
            Analytics.getInstance().setErrorTag("e52c02c2-72f4-46dc-b697-1fa72cbd3445", "u3d");
            PaoPlugin.instance.reportU3dError(error);
            return BBRoute.getRequestSuccess();
        } else {
            return BBRoute.getRequestParamError("");
        }
    }

    /**
     * Uses the same rule as handleViewActivating: screenName alone gives the one-argument crash
     * path, both give the two-argument one, and spriteName without screenName is a param error.
     */
    public static BBRouteResponse handleCppCrashPath(BBRouteRequest req) {
        String screenName = req.getStringParam("screenName", "");
        String spriteName = req.getStringParam("spriteName", "");
        if (!TextUtils.isEmpty(screenName) && !TextUtils.isEmpty(spriteName)) {
            Analytics.getInstance().recordCrashPath(screenName, spriteName);
            return BBRoute.getRequestSuccess();
        } else if (!TextUtils.isEmpty(screenName)) {
            Analytics.getInstance().recordCrashPath(screenName);
            return BBRoute.getRequestSuccess();
        } else {
            return BBRoute.getRequestParamError("");
        }
    }

    /**
     * The key and value checks are separate but return the same error, so a caller cannot tell
     * which one was missing.
     */
    public static BBRouteResponse handleAiolosSetTag(BBRouteRequest req) {
        String key = req.getStringParam("key", "");
        String value = req.getStringParam("value", "");
        if (TextUtils.isEmpty(key)) {
            return BBRoute.getRequestParamError("");
        } else if (TextUtils.isEmpty(value)) {
            return BBRoute.getRequestParamError("");
        } else {
            Analytics.getInstance().setTag(key, value);
            return BBRoute.getRequestSuccess();
        }
    }

    /**
     * Unlike most handlers, this forwards the whole raw parameter string from getParams, not a
     * single named parameter. It checks only that the string is non-empty, and the Umeng game call
     * receives the JSON unparsed.
     */
    public static BBRouteResponse handleUGameUse(BBRouteRequest req) {
        String json = req.getParams();
        if (TextUtils.isEmpty(json)) {
            return BBRoute.getRequestParamError("");
        } else {
            UmengAnalytics.get().uGameUse(json);
            return BBRoute.getRequestSuccess();
        }
    }

    /**
     * Same raw-parameter pass-through as handleUGameUse, routed to uGameBuy.
     */
    public static BBRouteResponse handleUGameBuy(BBRouteRequest req) {
        String json = req.getParams();
        if (TextUtils.isEmpty(json)) {
            return BBRoute.getRequestParamError("");
        } else {
            UmengAnalytics.get().uGameBuy(json);
            return BBRoute.getRequestSuccess();
        }
    }

    /**
     * Same raw-parameter pass-through as handleUGameUse, routed to uGameBonus.
     */
    public static BBRouteResponse handleUGameBonus(BBRouteRequest req) {
        String json = req.getParams();
        if (TextUtils.isEmpty(json)) {
            return BBRoute.getRequestParamError("");
        } else {
            UmengAnalytics.get().uGameBonus(json);
            return BBRoute.getRequestSuccess();
        }
    }

    /**
     * Same raw-parameter pass-through as handleUGameUse, routed to uGameLevel.
     */
    public static BBRouteResponse handleUGameLevel(BBRouteRequest req) {
        String json = req.getParams();
        if (TextUtils.isEmpty(json)) {
            return BBRoute.getRequestParamError("");
        } else {
            UmengAnalytics.get().uGameLevel(json);
            return BBRoute.getRequestSuccess();
        }
    }

    /**
     * Same raw-parameter pass-through as handleUGameUse, routed to uGamePay.
     */
    public static BBRouteResponse handleUGamePay(BBRouteRequest req) {
        String json = req.getParams();
        if (TextUtils.isEmpty(json)) {
            return BBRoute.getRequestParamError("");
        } else {
            UmengAnalytics.get().uGamePay(json);
            return BBRoute.getRequestSuccess();
        }
    }

    /**
     * var1 and json are mandatory. var2 is read only after they pass, and it picks the overload:
     * for example var2="" gives startTrackMap(var1, json), while var2="x" gives
     * startTrackMap(var1, "x", json).
     */
    public static BBRouteResponse handleAiolosStartTrackMap(BBRouteRequest req) {
        String var1 = req.getStringParam("var1", "");
        String json = req.getStringParam("json", "");
        if (!TextUtils.isEmpty(var1) && !TextUtils.isEmpty(json)) {
            String var2 = req.getStringParam("var2", "");
            if (TextUtils.isEmpty(var2)) {
                Analytics.getInstance().startTrackMap(var1, json);
            } else {
                Analytics.getInstance().startTrackMap(var1, var2, json);
            }

            return BBRoute.getRequestSuccess();
        } else {
            return BBRoute.getRequestParamError("");
        }
    }

    /**
     * Reads no parameters and cannot fail validation. It returns whatever getImei yields, wrapped
     * as a JSON result, and the Mac and OAID handlers below follow the same pattern.
     */
    public static BBRouteResponse handleGetAiolosImei(BBRouteRequest req) {
        return BBRoute.getJsonResult(Analytics.getInstance().getImei());
    }

    public static BBRouteResponse handleGetAiolosMac(BBRouteRequest req) {
        return BBRoute.getJsonResult(Analytics.getInstance().getMac());
    }

    public static BBRouteResponse handleGetAiolosOaid(BBRouteRequest req) {
        return BBRoute.getJsonResult(Analytics.getInstance().getOaid());
    }

    /**
     * Requires accountid and a non-empty platform list. The signature and VIP fields are optional,
     * with missing values defaulting to "" and 0.
     */
    public static BBRouteResponse handleLoginAction(BBRouteRequest req) {
        String accountid = req.getStringParam("accountid", "");
        if (TextUtils.isEmpty(accountid)) {
            return BBRoute.getRequestParamError("");
        } else {
            String loginSignature = req.getStringParam("loginSignature", "");
            int vipType = req.getIntParam("vipType", 0);
            long vipStartTime = req.getLongParam("vipStartTime", 0L);
            long vipEndTime = req.getLongParam("vipEndTime", 0L);
            // The anonymous TypeToken subclass keeps the generic List<Integer> type at runtime, so
            // the list parameter can be deserialized into Integer elements.
            List<Integer> platform = req.getListParam("platform", new TypeToken<List<Integer>>() {
            }.getType());
            if (platform.isEmpty()) {
                return BBRoute.getRequestParamError("");
            } else {
                for (Integer p : platform) {
                    LogUtil2.log(p + "");
                    // The switch has only a default branch, so every platform value leads to the
                    // same login call. A list such as [1, 2] therefore logs each value and calls
                    // login twice with identical arguments.
                    switch (p) {
                        default:
                            Analytics.getInstance().login(accountid, loginSignature, vipType, vipStartTime, vipEndTime);
                    }
                }

                return BBRoute.getRequestSuccess();
            }
        }
    }

    /**
     * Starts a level on UmengAnalysisManager rather than UmengAnalytics, and the level string is
     * the only, required, input.
     */
    public static BBRouteResponse handleUgStartLevel(BBRouteRequest req) {
        String level = req.getStringParam("level", "");
        if (TextUtils.isEmpty(level)) {
            return BBRoute.getRequestParamError("");
        } else {
            UmengAnalysisManager.getInstance().ugStartLevel(level);
            return BBRoute.getRequestSuccess();
        }
    }

    /**
     * Takes the same level parameter as handleUgStartLevel, so matching start and finish calls use
     * the same string.
     */
    public static BBRouteResponse handleUgFinishLevel(BBRouteRequest req) {
        String level = req.getStringParam("level", "");
        if (TextUtils.isEmpty(level)) {
            return BBRoute.getRequestParamError("");
        } else {
            UmengAnalysisManager.getInstance().ugFinishLevel(level);
            return BBRoute.getRequestSuccess();
        }
    }

    /**
     * Only eventName is required. Unlike handleUmengSendEvent, an empty eventDescription is still
     * passed through to sendEventWithAge, since no shorter overload is chosen.
     */
    public static BBRouteResponse handleSendEventUMengWithAge(BBRouteRequest req) {
        String eventName = req.getStringParam("eventName", "");
        String eventDescription = req.getStringParam("eventDescription", "");
        if (TextUtils.isEmpty(eventName)) {
            return BBRoute.getRequestParamError("");
        } else {
            UmengAnalytics.get().sendEventWithAge(eventName, eventDescription);
            return BBRoute.getRequestSuccess();
        }
    }

    /**
     * Requires var1 and then chooses an overload from which of var2 and var3 are set. For example,
     * var2="b", var3="" gives recordEvent(var1, "b"), and both empty gives recordEvent(var1). var3
     * without var2 matches no branch and is rejected, unlike the Aiolos handlers, which silently
     * drop var3.
     */
    public static BBRouteResponse handleAllPlatformRecordEvent(BBRouteRequest req) {
        String var1 = req.getStringParam("var1", "");
        if (TextUtils.isEmpty(var1)) {
            return BBRoute.getRequestParamError("");
        } else {
            String var2 = req.getStringParam("var2", "");
            String var3 = req.getStringParam("var3", "");
            if (!TextUtils.isEmpty(var3) && !TextUtils.isEmpty(var2)) {
                AnalysisManager.recordEvent(var1, var2, var3);
                return BBRoute.getRequestSuccess();
            } else if (TextUtils.isEmpty(var3) && !TextUtils.isEmpty(var2)) {
                AnalysisManager.recordEvent(var1, var2);
                return BBRoute.getRequestSuccess();
            } else if (TextUtils.isEmpty(var3) && TextUtils.isEmpty(var2)) {
                AnalysisManager.recordEvent(var1);
                return BBRoute.getRequestSuccess();
            } else {
                return BBRoute.getRequestParamError("");
            }
        }
    }

    /**
     * Uses the same tiering as handleAiolosRecordEvent but takes no codes. count defaults to 0 and
     * is passed with every overload, so a missing count still records with 0.
     */
    public static BBRouteResponse handleAiolosCalculateEvent(BBRouteRequest req) {
        String var1 = req.getStringParam("var1", "");
        String var2 = req.getStringParam("var2", "");
        String var3 = req.getStringParam("var3", "");
        int count = req.getIntParam("count", 0);
        if (!TextUtils.isEmpty(var1) && !TextUtils.isEmpty(var2) && !TextUtils.isEmpty(var3)) {
            AiolosAnalysisManager.getInstance().calculateEvent(var1, var2, var3, count);
            return BBRoute.getRequestSuccess();
        } else if (!TextUtils.isEmpty(var1) && !TextUtils.isEmpty(var2)) {
            AiolosAnalysisManager.getInstance().calculateEvent(var1, var2, count);
            return BBRoute.getRequestSuccess();
        } else if (!TextUtils.isEmpty(var1)) {
            AiolosAnalysisManager.getInstance().calculateEvent(var1, count);
            return BBRoute.getRequestSuccess();
        } else {
            return BBRoute.getRequestParamError("");
        }
    }

    /**
     * Builds an AnalyticsEvent from the request and hands it to the sharjah recorder. Only
     * eventName is required; createTime and playTime default to 0, and customMap is parsed from
     * JSON into a string map.
     */
    public static BBRouteResponse handleSharjahRecordEvent(BBRouteRequest req) {
        String eventName = req.getStringParam("eventName", "");
        String sectionCode = req.getStringParam("sectionCode", "");
        String pageCode = req.getStringParam("pageCode", "");
        String areaCode = req.getStringParam("areaCode", "");
        long createTime = req.getLongParam("createTime", 0L);
        long playTime = req.getLongParam("playTime", 0L);
        String customMap = req.getStringParam("customMap", "");
        String json = req.getStringParam("source", "");
        if (TextUtils.isEmpty(eventName)) {
            return BBRoute.getRequestParamError("");
        } else {
            Map<String, String> customMapObj = JsonUtil.fromJson(customMap, (new TypeToken<Map<String, String>>() {
            }).getType());
            AnalyticsEvent event = new AnalyticsEvent();
            event.setEventName(eventName);
            List<String> codes = null;
            // A non-empty "source" parameter is parsed as a JSON list of codes and takes priority
            // over the separate code fields.
            if (!TextUtils.isEmpty(json)) {
                codes = JsonUtil.fromJson(json, (new TypeToken<List<String>>() {
                }).getType());
            }

            // Without a source list, build the codes from the separate section, page and area codes
            if (BBCollectionUtil.isEmpty(codes)) {
                // The fallback keeps a fixed order and skips blanks. For example, sectionCode="S",
                // pageCode="", areaCode="A" gives ["S", "A"].
                codes = new ArrayList<>();
                if (!TextUtils.isEmpty(sectionCode)) {
                    codes.add(sectionCode);
                }

                if (!TextUtils.isEmpty(pageCode)) {
                    codes.add(pageCode);
                }

                if (!TextUtils.isEmpty(areaCode)) {
                    codes.add(areaCode);
                }
            }

            if (BBCollectionUtil.isEmpty(codes)) {
                codes = new ArrayList<>();
            }

            // The codes are copied into a String array, so later changes to the list do not affect
            // the event.
            event.setCodes(codes.toArray(new String[0]));
            event.setCreateTime(createTime);
            event.setPlayTime(playTime);
            event.setCustomMap(customMapObj);
            AnalysisManager.sharjah().recordEvent(event);
            return BBRoute.getRequestSuccess();
        }
    }

    /**
     * A lighter form of handleSharjahRecordEvent: it sets only the event name and the parsed
     * customMap, with no codes or times.
     */
    public static BBRouteResponse handleSharjah(BBRouteRequest req) {
        String eventName = req.getStringParam("eventName", "");
        if (TextUtils.isEmpty(eventName)) {
            return BBRoute.getRequestParamError("");
        } else {
            String customMap = req.getStringParam("customMap", "");
            Map<String, String> customMapObj = JsonUtil.fromJson(customMap, (new TypeToken<Map<String, String>>() {
            }).getType());
            AnalyticsEvent event = new AnalyticsEvent();
            event.setEventName(eventName);
            event.setCustomMap(customMapObj);
            AnalysisManager.sharjah().recordEvent(event);
            return BBRoute.getRequestSuccess();
        }
    }

    /**
     * Holds the tiered end-event dispatch that the "aiolosEndEvent" action also uses. Three vars
     * need both codes for the keyed form, two vars need only code1, a lone var1 ends the plain
     * event, and an empty var1 is rejected.
     */
    public static BBRouteResponse handleAiolosEndEventAction(BBRouteRequest req) {
        String var1 = req.getStringParam("var1", "");
        String var2 = req.getStringParam("var2", "");
        String var3 = req.getStringParam("var3", "");
        String code1 = req.getStringParam("code1", "");
        String code2 = req.getStringParam("code2", "");
        if (!TextUtils.isEmpty(var1) && !TextUtils.isEmpty(var2) && !TextUtils.isEmpty(var3)) {
            if (!TextUtils.isEmpty(code1) && !TextUtils.isEmpty(code2)) {
                AiolosAnalysisManager.getInstance().endEventWithKey(var1, code1, var2, code2, var3);
            } else {
                AiolosAnalysisManager.getInstance().endEventAction(var1, var2, var3);
            }

            return BBRoute.getRequestSuccess();
        } else if (!TextUtils.isEmpty(var1) && !TextUtils.isEmpty(var2)) {
            if (!TextUtils.isEmpty(code1)) {
                AiolosAnalysisManager.getInstance().endEventWithKey(var1, code1, var2);
            } else {
                AiolosAnalysisManager.getInstance().endEventAction(var1, var2);
            }

            return BBRoute.getRequestSuccess();
        } else if (!TextUtils.isEmpty(var1)) {
            AiolosAnalysisManager.getInstance().endEventAction(var1);
            return BBRoute.getRequestSuccess();
        } else {
            return BBRoute.getRequestParamError("");
        }
    }
}
