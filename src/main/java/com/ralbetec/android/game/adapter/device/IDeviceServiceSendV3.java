/*
 * Adds updateApp, which DeviceServiceV3 calls for "updateHost", and reports version 3.
 */
package com.ralbetec.android.game.adapter.device;

public interface IDeviceServiceSendV3 extends IDeviceServiceSendV2 {
    @Override
    default int getVersion() {
        return 3;
    }
    /**
     *更新主游戏
     */
    void updateApp();
}
