/*
 * Builds the DeviceService subclass that matches the version reported by the sender. A null sender
 * is replaced by a default one reporting 1, which yields the base DeviceService. Versions outside
 * 2 to 6 also fall back to the base class.
 */
package com.ralbetec.android.game.adapter.device;

import android.app.Activity;

import com.ralbetec.android.base.util.L;

public class DeviceServiceFactory {
    public static DeviceService newInstance(Activity activity, IDeviceServiceSend iDeviceServiceSend, int webWidth, int webHeight) {
        if (null == iDeviceServiceSend) {
            L.e("未注册DeviceService,使用默认DeviceService");
            iDeviceServiceSend = createDefaultDeviceServiceSend();
        }
        // Goes by getVersion alone, so a sender overriding it can select any class.
        switch (iDeviceServiceSend.getVersion()) {
            case 2:
                return new DeviceServiceV2(activity, iDeviceServiceSend, webWidth, webHeight);
            case 3:
                return new DeviceServiceV3(activity, iDeviceServiceSend, webWidth, webHeight);
            case 4:
                return new DeviceServiceV4(activity, iDeviceServiceSend, webWidth, webHeight);
            case 5:
                return new DeviceServiceV5(activity, iDeviceServiceSend, webWidth, webHeight);
            case 6:
                return new DeviceServiceV6(activity, iDeviceServiceSend, webWidth, webHeight);
        }
        return new DeviceService(activity, iDeviceServiceSend, webWidth, webHeight);
    }

    /**
     * The anonymous class keeps the interface default version of 1.
     */
    private static IDeviceServiceSend createDefaultDeviceServiceSend() {
        return new IDeviceServiceSend() {
        };
    }
}
