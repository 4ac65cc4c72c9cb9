/*
 * Registers two actions in the "camera" route group and binds each to a static handler that
 * forwards to CameraPlugin. registerActions must run before requests for these actions can be
 * dispatched. The open handler takes the camera view's position, size and border from the request
 * and wraps the plugin's return value in a success response.
 */
package com.jalnoren.route.routetable;

import com.jalnoren.plugins.facade.CameraPlugin;
import com.ralbetec.jalnoren.base.route.BBRoute;
import com.ralbetec.jalnoren.base.route.BBRouteFunction;
import com.ralbetec.jalnoren.base.route.BBRouteRequest;
import com.ralbetec.jalnoren.base.route.BBRouteResponse;

/**
 * Description：相机路由表
 */
public class CameraRouteTable {
    public static void registerActions() {
        addCameraAction("openFrontFacingCamera", CameraRouteTable::handleOpenFrontCamera);
        addCameraAction("closeFrontFacingCamera", CameraRouteTable::handleCloseFrontCamera);
    }


    /**
     * 添加 调用相机的路由
     *
     * @param action     action名
     * @param routeImpl 路由执行类
     */
    private static void addCameraAction(String action, BBRouteFunction routeImpl) {
        // Uses BBRoute.addAction, while the night-rest table registers its actions through
        // addIPCAction.
        BBRoute.addAction("camera", action, routeImpl);
    }

    public static BBRouteResponse handleCloseFrontCamera(BBRouteRequest request) {
        CameraPlugin.closeFrontCamera();
        return BBRoute.getRequestSuccess();
    }

    public static BBRouteResponse handleOpenFrontCamera(BBRouteRequest request) {
        // Every numeric parameter defaults to 0 and borderColor defaults to an empty string.
        // Nothing is validated here, so a request without width or height still calls the plugin
        // with a zero size.
        double x = request.getDoubleParam("x", 0);
        double y = request.getDoubleParam("y", 0);
        double width = request.getDoubleParam("width", 0);
        double height = request.getDoubleParam("height", 0);
        double borderWidth = request.getDoubleParam("borderWidth", 0);
        double borderRound = request.getDoubleParam("borderRound", 0);
        String borderColor = request.getStringParam("borderColor", "");
        return BBRoute.getRequestSuccess(CameraPlugin.openFrontCamera(x, y, width, height,
                borderWidth, borderRound, borderColor));
    }
}
