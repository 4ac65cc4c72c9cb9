/*
 * Reports version 4 by default, so the factory builds DeviceServiceV4.
 */
package com.ralbetec.android.game.adapter.device;

public interface IDeviceServiceSendV4 extends IDeviceServiceSendV3 {
    @Override
    default int getVersion() {
        return 4;
    }
}
