/*
 * AdBasePlugin.sendDataWhenExit calls onFinish on this callback when reporting ends.
 */
package com.jalnoren.plugins.interfaces;

/**
 * 退出时广告数据上报结束的回调
 */
public interface IadSendDataCallback {
    void onFinish();
}
