/*
 * Adds no behaviour to DeviceService; the factory builds it for sender version 2.
 */
package com.ralbetec.android.game.adapter.device;

import android.app.Activity;

public class DeviceServiceV2 extends DeviceService {
    public DeviceServiceV2(Activity activity, IDeviceServiceSend iDeviceServiceSend, int webWidth, int webHeight) {
        super(activity, iDeviceServiceSend, webWidth, webHeight);
    }
}
