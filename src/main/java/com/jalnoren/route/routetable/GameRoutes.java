/*
 * Registers two handlers under the module "world": one logs and returns the engine's game config,
 * and the other passes an integer game status to EngineHelper.
 */
package com.jalnoren.route.routetable;

import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.base.route.BBRoute;
import com.ralbetec.jalnoren.base.route.BBRouteFunction;
import com.ralbetec.jalnoren.base.route.BBRouteRequest;
import com.ralbetec.jalnoren.base.route.BBRouteResponse;
import com.ralbetec.jalnoren.engine.EngineHelper;

public class GameRoutes {

    private static void registerAction(String actionName, BBRouteFunction action) {
        BBRoute.addAction("world", actionName, action);
    }

    public static void registerActions() {
        registerAction("getGameInfo", GameRoutes::getGameInfo);
        registerAction("gameStatus", GameRoutes::setGameStatus);
    }

    /**
     * 获取游戏信息
     */
    public static BBRouteResponse getGameInfo(BBRouteRequest request) {
        // getGameConfig is called twice, once for this log line and once for the response, so the
        // logged and returned values come from separate calls.
        LogUtil.printBorder().log("gameConfig", "gameConfig:" + EngineHelper.getGameConfig());
        return BBRoute.getRequestSuccess(EngineHelper.getGameConfig());
    }

    /**
     * 设置游戏状态
     * 参数：
     * - type (int): 游戏状态
     *
     *
     * @param request 参数
     */
    public static BBRouteResponse setGameStatus(BBRouteRequest request) {
        // type defaults to 1 when the request omits it, so an empty request still sets a status.
        int type = request.getIntParam("type", 1);
        EngineHelper.gameStatus(type);
        return BBRoute.getRequestSuccess();
    }
}
