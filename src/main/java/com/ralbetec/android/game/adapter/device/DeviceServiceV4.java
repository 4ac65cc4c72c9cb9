/*
 * The override only delegates, so this behaves exactly like DeviceServiceV3; the factory builds it
 * for version 4.
 */
package com.ralbetec.android.game.adapter.device;

import android.app.Activity;

import com.ralbetec.jalnoren.jianmu.InvokeResult;

public class DeviceServiceV4 extends DeviceServiceV3 {
    public DeviceServiceV4(Activity activity, IDeviceServiceSend iDeviceServiceSend, int webWidth, int webHeight) {
        super(activity, iDeviceServiceSend, webWidth, webHeight);
    }

    @Override
    public void onMethodCall(String method, String params, InvokeResult invokeResult) {
        super.onMethodCall(method, params, invokeResult);
    }
}
