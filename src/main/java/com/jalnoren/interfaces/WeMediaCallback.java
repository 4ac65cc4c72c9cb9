/*
 * Extends the ad SDK's callback with actionState, which passes an action code, its parameters, and
 * runnables for the success and cancel outcomes.
 */
package com.jalnoren.interfaces;

import com.ralbetec.jalnoren.ad.core.IWeMediaCallBack;

import java.util.Map;

/**
 * 自媒体广告的用户操作（广告 SDK 点击互推广告后交给应用处理）
 */
public interface WeMediaCallback extends IWeMediaCallBack {

    void actionState(int actionType, Map<String, String> params, Runnable successCallback, Runnable cancelCallback);
}
