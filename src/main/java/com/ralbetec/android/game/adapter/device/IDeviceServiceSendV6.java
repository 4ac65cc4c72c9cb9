/*
 * Extends the V4 contract and reports 6, so the factory builds DeviceServiceV6.
 */
package com.ralbetec.android.game.adapter.device;

public interface IDeviceServiceSendV6 extends IDeviceServiceSendV4 {
    @Override
    default int getVersion() {
        return 6;
    }
}
