/*
 * Registers two "wemedia" routes that report an ad app's exposure and click to AdPaoHelper. Each
 * treats the request's whole raw params string as the URL. An empty string returns a parameter
 * error; otherwise the helper is called and success is returned. registerActions sits at the end
 * of the class but still has to be called before either route can be dispatched.
 */
package com.jalnoren.route.routetable;

import android.text.TextUtils;

import com.jalnoren.plugins.facade.AdPaoHelper;
import com.ralbetec.jalnoren.base.route.BBRoute;
import com.ralbetec.jalnoren.base.route.BBRouteFunction;
import com.ralbetec.jalnoren.base.route.BBRouteRequest;
import com.ralbetec.jalnoren.base.route.BBRouteResponse;

public class WeMediaRouteTable {
    private static void registerAction(String path, BBRouteFunction function) {
        BBRoute.addAction("wemedia", path, function);
    }

    public static BBRouteResponse exposureApp(BBRouteRequest req) {
        // The entire params payload is taken as the URL; no named field is read.
        String url = req.getParams();
        if (TextUtils.isEmpty(url)) {
            return BBRoute.getRequestParamError("");
        }
        AdPaoHelper.exposureApp(url);
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse clickApp(BBRouteRequest req) {
        // Same handling as exposureApp, with the URL reported as a click instead.
        String url = req.getParams();
        if (TextUtils.isEmpty(url)) {
            return BBRoute.getRequestParamError("");
        }
        AdPaoHelper.clickApp(url);
        return BBRoute.getRequestSuccess();
    }

    public static void registerActions() {
        registerAction("clickApp", WeMediaRouteTable::clickApp);
        registerAction("exposureApp", WeMediaRouteTable::exposureApp);
    }
}
