/*
 * Registers six actions in the "rest" group through BBRoute.addIPCAction, each bound to a static
 * handler. Setter handlers read a boolean "enable" parameter and pass it to NightRestPlugin. Query
 * handlers read from NightRestPlugin or the RestTimeHelper singleton and return either a success
 * response carrying the value or a JSON result. registerActions must be called before any of these
 * actions can be dispatched.
 */
package com.jalnoren.route.routetable;

import com.jalnoren.plugins.facade.NightRestPlugin;
import com.ralbetec.jalnoren.base.route.BBRoute;
import com.ralbetec.jalnoren.base.route.BBRouteFunction;
import com.ralbetec.jalnoren.base.route.BBRouteRequest;
import com.ralbetec.jalnoren.base.route.BBRouteResponse;
import com.ralbetec.jalnoren.baseservice.rest.RestTimeHelper;

/**
 * Description：夜间休息路由表
 */
public class RestRouteTable {

    public static void registerActions() {
        // The action strings are what callers send. "getSleepTime", "getWakeTime" and
        // "nightRestSwitch" map to handlers whose method names differ, so renaming a string rather
        // than a method changes the external name.
        addRestAction("setRestSwitch", RestRouteTable::handleSetRestSwitch);
        addRestAction("isSleepTime", RestRouteTable::handleIsSleepTime);
        addRestAction("getSleepTime", RestRouteTable::querySleepTime);
        addRestAction("getWakeTime", RestRouteTable::queryWakeTime);
        addRestAction("nightRestSwitch", RestRouteTable::queryNightRestSwitch);
        addRestAction("setEnableNightRest", RestRouteTable::handleSetEnableNightRest);
    }


    /**
     * 添加 调用夜间休息的路由
     *
     * @param action     action名
     * @param routeImpl 路由执行类
     */
    private static void addRestAction(String action, BBRouteFunction routeImpl) {
        // Every rest action goes through addIPCAction, unlike the camera and util tables, which
        // use addAction.
        BBRoute.addIPCAction("rest", action, routeImpl);
    }

    /**
     * 查询当前是否处于夜间休息时间
     */
    public static BBRouteResponse handleIsSleepTime(BBRouteRequest request) {
        return BBRoute.getRequestSuccess(NightRestPlugin.isSleepTime());
    }

    /**
     * 设置夜间休息总开关
     */
    public static BBRouteResponse handleSetRestSwitch(BBRouteRequest request) {
        // An absent "enable" parameter reads as false, so a request that omits it turns the switch
        // off rather than leaving it unchanged.
        boolean enable = request.getBooleanParam("enable", false);
        NightRestPlugin.setRestSwitch(enable);
        return BBRoute.getRequestSuccess();
    }

    /**
     * 查询休眠时间
     */
    public static BBRouteResponse querySleepTime(BBRouteRequest request) {
        // The sleep and wake times are returned through getJsonResult, while the two switch-style
        // queries wrap their value with getRequestSuccess.
        return BBRoute.getJsonResult(RestTimeHelper.INSTANCE.getSleepTime());
    }

    /**
     * 查询起床时间
     */
    public static BBRouteResponse queryWakeTime(BBRouteRequest request) {
        return BBRoute.getJsonResult(RestTimeHelper.INSTANCE.getWakeUpTime());
    }

    /**
     * 查询是否打开了夜间休息
     */
    public static BBRouteResponse queryNightRestSwitch(BBRouteRequest request) {
        return BBRoute.getRequestSuccess(RestTimeHelper.INSTANCE.getNightRestSwitch());
    }

    /**
     * 设置是否启用夜间休息功能，默认 false
     */
    public static BBRouteResponse handleSetEnableNightRest(BBRouteRequest request) {
        // The same false default applies: a request without "enable" disables the feature.
        boolean enable = request.getBooleanParam("enable", false);
        NightRestPlugin.setEnableNightRest(enable);
        return BBRoute.getRequestSuccess();
    }
}
