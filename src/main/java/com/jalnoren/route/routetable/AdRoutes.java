/*
 * Registers the handlers of the "ad" route module, so a route caller can show or remove a banner,
 * show an interstitial, ask whether one is loaded, preload ads, read immersive ad info and switch
 * interstitials on or off. registerActions must run before BBRoute can dispatch any of these
 * names. Each handler reads its parameters with defaults, hands off to AdFacade, AdEventTracker or
 * PlatformSystem, and returns success. Only openInterstitialAd can return a parameter error. Its
 * toggle writes three static fields on BBPayHelper, which any other code reading those fields
 * shares.
 */
package com.jalnoren.route.routetable;

import android.text.TextUtils;

import com.jalnoren.bbmodule.system.jni.PlatformSystem;
import com.jalnoren.helper.BBPayHelper;
import com.jalnoren.managers.ActivityRegistry;
import com.jalnoren.plugins.ad.AdEventTracker;
import com.jalnoren.plugins.facade.AdFacade;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.base.route.BBRoute;
import com.ralbetec.jalnoren.base.route.BBRouteFunction;
import com.ralbetec.jalnoren.base.route.BBRouteRequest;
import com.ralbetec.jalnoren.base.route.BBRouteResponse;

public class AdRoutes {

    /**
     * Every action in this class is filed under the module "ad". The action name, not the Java
     * method name, is what callers use.
     */
    private static void registerAdAction(String actionName, BBRouteFunction action) {
        BBRoute.addAction("ad", actionName, action);
    }

    public static void registerActions() {
        // Route strings and method names differ in places; for example "isInterstitialLoad"
        // reaches isNativeLoaded and "adFirstPreLoad" reaches preloadFirstAd. Changing a string
        // here changes the name the action is found under.
        registerAdAction("showBanner", AdRoutes::showBanner);
        registerAdAction("removeBanner", AdRoutes::removeBanner);
        registerAdAction("showInterstitial", AdRoutes::showInterstitialAd);
        registerAdAction("isInterstitialLoad", AdRoutes::isNativeLoaded);
        registerAdAction("adFirstPreLoad", AdRoutes::preloadFirstAd);
        registerAdAction("getImmersiveAdInfo", AdRoutes::getImmersiveAdInfo);
        registerAdAction("openInterstitialAd", AdRoutes::openInterstitialAdConfig);
    }

    /**
     * 插屏做开关控制
     */
    private static BBRouteResponse openInterstitialAdConfig(BBRouteRequest request) {
        // The switch arrives as a string, not a boolean. Only "1" enables; any other non-empty
        // value disables.
        String isOpen = request.getStringParam("openInterstitialAd", "");
        // blockTime defaults to -1 when absent. It is read only by the disable branch.
        long blockTime = request.getLongParam("blockTime", -1);
        if (TextUtils.isEmpty(isOpen)) {
            // A missing or empty switch returns a parameter error before any BBPayHelper field is
            // touched.
            return BBRoute.getRequestParamError("isOpen is Empty");
        } else if (TextUtils.equals(isOpen, "1")) {
            // Enabling leaves the previously stored interval and timestamp as they were.
            BBPayHelper.interstitialAdAllowed = true;
        } else {
            // Disabling stores blockTime exactly as given, then stamps the current wall-clock time
            // in milliseconds. Example: openInterstitialAd "0" with blockTime 30 sets the interval
            // to 30, the last time to now, and allowed to false.
            BBPayHelper.interstitialIntervalSeconds = blockTime;
            BBPayHelper.lastInterstitialTime = System.currentTimeMillis();
            BBPayHelper.interstitialAdAllowed = false;
        }
        return BBRoute.getRequestSuccess();
    }

    /**
     * 广告预请求
     */
    public static BBRouteResponse preloadFirstAd(BBRouteRequest request) {
        // Returns success without inspecting any outcome of the preload call.
        AdFacade.Companion.preloadAd();
        return BBRoute.getRequestSuccess();
    }

    /**
     * 获取沉浸式广告信息
     */
    public static BBRouteResponse getImmersiveAdInfo(BBRouteRequest request) {
        // Whatever object the facade returns becomes the response payload unchanged.
        return BBRoute.getRequestSuccess(AdFacade.Companion.getImmersiveAdInfo());
    }

    /**
     * 显示banner广告
     */
    public static BBRouteResponse showBanner(BBRouteRequest request) {
        // The banner is tied to whichever activity ActivityRegistry reports as current at the
        // moment of the call.
        AdEventTracker.INSTANCE.showBanner(ActivityRegistry.INSTANCE.getCurrentActivity());
        return BBRoute.getRequestSuccess();
    }

    /**
     * 删除banner广告
     */
    public static BBRouteResponse removeBanner(BBRouteRequest request) {
        AdEventTracker.INSTANCE.removeBanner();
        return BBRoute.getRequestSuccess();
    }

    /**
     * 显示插屏广告
     * 参数：
     * - isLoading (Boolean): 是否显示Loading
     * - from (String): 业务场景
     *
     *
     * @param request 参数
     */
    public static BBRouteResponse showInterstitialAd(BBRouteRequest request) {
        LogUtil.e("BBAd", "showInterstitial() called");
        boolean isLoading = request.getBooleanParam("isLoading", false);
        String from = request.getStringParam("from", "");
        // from defaults to "" and is passed to marketNativeTime before showNative runs. isLoading
        // defaults to false.
        PlatformSystem.marketNativeTime(from);
        PlatformSystem.showNative(isLoading);
        return BBRoute.getRequestSuccess();
    }

    /**
     * 插屏广告是否已经加载好
     * 参数：
     * - from (String): 业务场景
     *
     *
     * @param request 参数
     * @return true or false
     */
    public static BBRouteResponse isNativeLoaded(BBRouteRequest request) {
        String from = request.getStringParam("from", "");
        // The boolean from PlatformSystem becomes the payload. A missing from is sent as "".
        return BBRoute.getRequestSuccess(PlatformSystem.isNativeLoaded(from));
    }
}
