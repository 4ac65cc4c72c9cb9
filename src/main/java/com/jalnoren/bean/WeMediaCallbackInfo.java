/*
 * Immutable pair of an app key and an action code, both fixed at construction and readable through
 * getters.
 */
package com.jalnoren.bean;

/**
 * 自媒体广告操作回传给页面的信息（序列化为 JSON）
 */
public class WeMediaCallbackInfo {

    private final String appKey;
    private final int actionType;

    public WeMediaCallbackInfo(String appKey, int actionType) {
        this.appKey = appKey;
        this.actionType = actionType;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getActionType() {
        return actionType;
    }
}
