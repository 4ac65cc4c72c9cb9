/*
 * Registers "game" namespace actions through BBRoute.addAction. These actions open a game through
 * the module registered as "Cocos2dxPack", read a debug flag from the default shared preferences,
 * hand H5 game launch data to ExtraInfoFacade, and report ExtraInfoFacade.isEnabled().
 */
package com.jalnoren.route.routetable;

import android.text.TextUtils;

import com.jalnoren.plugins.interfaces.CocosGameModule;
import com.jalnoren.plugins.interfaces.ExtraInfoPlugin;
import com.jalnoren.plugins.facade.ExtraInfoFacade;
import com.ralbetec.jalnoren.base.route.BBRoute;
import com.ralbetec.jalnoren.base.route.BBRouteFunction;
import com.ralbetec.jalnoren.base.route.BBRouteRequest;
import com.ralbetec.jalnoren.base.route.BBRouteResponse;
import com.ralbetec.jalnoren.base.sp.SpHelper;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;

public class GameRoute {

    private static void registerAction(String action, BBRouteFunction function) {
        BBRoute.addAction("game", action, function);
    }

    public static void registerActions() {
        registerAction("openGame", GameRoute::openGame);
        registerAction("isDebug", GameRoute::isDebug);
        registerAction("openH5Game", GameRoute::openH5Game);
        registerAction("isSupportWebGl", GameRoute::isSupportWebGl);
    }

    public static BBRouteResponse openGame(BBRouteRequest request) {
        String paramsParam = request.getStringParam("params", "");
        // The params string is forwarded to the module's openGame unparsed, and it is empty when
        // absent.
        AppModuleManager.get().getModule("Cocos2dxPack", CocosGameModule.class).openGame(paramsParam);
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse isDebug(BBRouteRequest request) {
        // Reads the "BBGameDebugMode" preference, which is false when never set.
        return BBRoute.getRequestSuccess(SpHelper.getDefault().getBoolean("BBGameDebugMode", false));
    }

    public static BBRouteResponse openH5Game(BBRouteRequest request) {
        String programId = request.getStringParam("programId", "");
        String name = request.getStringParam("name", "");
        // orientation is the only parameter here with a non-empty default, "landscape".
        String orientation = request.getStringParam("orientation", "landscape");
        String appId = request.getStringParam("appId", "");
        String appVersion = request.getStringParam("appVersion", "");
        String url = request.getStringParam("url", "");

        // Either programId or url is enough; the request is rejected only when both are empty.
        if (TextUtils.isEmpty(programId) && TextUtils.isEmpty(url)) {
            return BBRoute.getRequestParamError("");
        }

        ExtraInfoPlugin.ExtraInfo extraInfo = new ExtraInfoPlugin.ExtraInfo();
        extraInfo.id = programId;
        extraInfo.name = name;
        extraInfo.url = url;
        // ExtraInfo fields are reused: appId goes into title, appVersion into image and
        // orientation into description, so readers of ExtraInfo must look under those field names.
        extraInfo.title = appId;
        extraInfo.image = appVersion;
        extraInfo.description = orientation;
        ExtraInfoFacade.setExtraInfo(extraInfo);
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse isSupportWebGl(BBRouteRequest request) {
        return BBRoute.getRequestSuccess(ExtraInfoFacade.isEnabled());
    }
}
