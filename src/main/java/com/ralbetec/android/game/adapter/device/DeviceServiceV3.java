/*
 * Adds "updateHost", which calls the sender's updateApp and reports success immediately; every
 * other name goes to DeviceService.
 */
package com.ralbetec.android.game.adapter.device;

import android.app.Activity;

import com.ralbetec.jalnoren.jianmu.InvokeResult;

public class DeviceServiceV3 extends DeviceServiceV2 {
    public DeviceServiceV3(Activity activity, IDeviceServiceSend iDeviceServiceSend, int webWidth, int webHeight) {
        super(activity, iDeviceServiceSend, webWidth, webHeight);
    }

    @Override
    public void onMethodCall(String method, String params, InvokeResult invokeResult) {
        // Checks the sender's type, not its version, so a sender lacking updateApp falls through
        // and gets notImplemented.
        if (null != send && send instanceof IDeviceServiceSendV3) {
            switch (method) {
                case "updateHost":
                    ((IDeviceServiceSendV3) send).updateApp();
                    invokeResult.success(null);
                    return;
            }
        }
        super.onMethodCall(method, params, invokeResult);
    }
}
