/*
 * Sender contract; its default version 1 makes the factory build the base DeviceService.
 */
package com.ralbetec.android.game.adapter.device;

import com.ralbetec.jalnoren.jianmu.ServiceVersionGetter;

public interface IDeviceServiceSend extends ServiceVersionGetter {
    @Override
    default int getVersion() {
        return 1;
    }
}
