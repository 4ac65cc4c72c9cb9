/*
 * Exposes crash-reporting operations as routes under the "bugly" module, so callers going through
 * BBRoute can set a user id, attach key/value data, print logs and report exceptions. Each handler
 * reads named parameters with empty-string or zero defaults. It returns a parameter error when a
 * required value is missing, and otherwise forwards the values to BuglyFacade and returns success.
 * registerActions must run before any of these routes can be dispatched.
 */
package com.jalnoren.route.routetable;

import android.text.TextUtils;

import com.jalnoren.plugins.facade.BuglyFacade;
import com.jalnoren.plugins.facade.CrashReporter;
import com.ralbetec.jalnoren.base.route.BBRoute;
import com.ralbetec.jalnoren.base.route.BBRouteFunction;
import com.ralbetec.jalnoren.base.route.BBRouteRequest;
import com.ralbetec.jalnoren.base.route.BBRouteResponse;

public class BuglyRouteTable {
    public static void registerActions() {
        registerAction("setUserId", BuglyRouteTable::setUserId);
        registerAction("reportException", BuglyRouteTable::reportException);
        registerAction("putUserData", BuglyRouteTable::putUserData);
        registerAction("printLog", BuglyRouteTable::printLog);
    }

    /**
     * Every route in this table is registered under the same module name "bugly"; only the path
     * differs, for example "printLog".
     */
    private static void registerAction(String path, BBRouteFunction function) {
        BBRoute.addAction("bugly", path, function);
    }

    public static BBRouteResponse printLog(BBRouteRequest req) {
        int logType = req.getIntParam("logType", 0);
        String tag = req.getStringParam("tag", "");
        String msg = req.getStringParam("message", "");
        // The call is rejected only when both values are empty: tag "" with message "x" still
        // logs, so either one alone is enough. logType falls back to 0 when it is absent.
        if (TextUtils.isEmpty(tag) && TextUtils.isEmpty(msg)) {
            return BBRoute.getRequestParamError("");
        }
        BuglyFacade.INSTANCE.printLog(logType, tag, msg);

        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse reportException(BBRouteRequest req) {
        int type = req.getIntParam("type", 0);
        String name = req.getStringParam("name", "");
        String message = req.getStringParam("reason", "");
        String stackTrace = req.getStringParam("stacktrace", "");

        // All three text fields are required, while type silently defaults to 0 when it is
        // missing.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(message) || TextUtils.isEmpty(stackTrace)) {
            return BBRoute.getRequestParamError("");
        }
        // The same exception goes first to BuglyFacade and then to CrashReporter, so both
        // reporters record it.
        BuglyFacade.INSTANCE.reportException(type, name, message, stackTrace);
        CrashReporter.reportException(type, name, message, stackTrace);
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse setUserId(BBRouteRequest req) {
        String userId = req.getStringParam("userId", "");
        if (TextUtils.isEmpty(userId)) {
            return BBRoute.getRequestParamError("");
        }
        BuglyFacade.INSTANCE.setUserId(userId);
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse putUserData(BBRouteRequest req) {
        String key = req.getStringParam("key", "");
        String value = req.getStringParam("value", "");
        // Both key and value must be non-empty, so an empty value cannot be sent through this
        // route.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return BBRoute.getRequestParamError("");
        }
        BuglyFacade.INSTANCE.putUserData(key, value);
        return BBRoute.getRequestSuccess();
    }

}
