/*
 * Reports version 2 by default, so the factory builds DeviceServiceV2.
 */
package com.ralbetec.android.game.adapter.device;

public interface IDeviceServiceSendV2 extends IDeviceServiceSend {
    @Override
    default int getVersion() {
        return 2;
    }
}
