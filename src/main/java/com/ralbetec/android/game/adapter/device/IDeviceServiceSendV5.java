/*
 * Reports version 5 by default, so the factory builds DeviceServiceV5.
 */
package com.ralbetec.android.game.adapter.device;

public interface IDeviceServiceSendV5 extends IDeviceServiceSendV4 {
    @Override
    default int getVersion() {
        return 5;
    }
}
