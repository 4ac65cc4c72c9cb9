/*
 * Action registered with BBRoute; returning null counts as success, and a RuntimeException counts
 * as failure.
 */
package com.ralbetec.jalnoren.base.route;

/**
 * 一个路由动作：处理请求，给出回复
 */
public interface BBRouteFunction {

    BBRouteResponse invoke(BBRouteRequest request);
}
