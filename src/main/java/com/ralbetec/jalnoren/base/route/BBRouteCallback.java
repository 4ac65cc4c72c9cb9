/*
 * Observer set through BBRoute.setRouteCallback; onRouteResponse receives the finished reply JSON.
 */
package com.ralbetec.jalnoren.base.route;

/**
 * 每次路由调用前后的通知
 */
public interface BBRouteCallback {

    void onRouteRequest(BBRouteRequest request);

    void onRouteResponse(BBRouteRequest request, String response);
}
