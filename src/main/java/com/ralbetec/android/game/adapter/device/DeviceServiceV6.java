/*
 * The override only delegates, so this behaves exactly like DeviceServiceV5; the factory builds it
 * for sender version 6.
 */
package com.ralbetec.android.game.adapter.device;

import android.app.Activity;

import com.ralbetec.jalnoren.jianmu.InvokeResult;

public class DeviceServiceV6 extends DeviceServiceV5 {
    public DeviceServiceV6(Activity activity, IDeviceServiceSend iDeviceServiceSend, int webWidth, int webHeight) {
        super(activity, iDeviceServiceSend, webWidth, webHeight);
    }

    @Override
    public void onMethodCall(String method, String params, InvokeResult invokeResult) {
        super.onMethodCall(method, params, invokeResult);
    }
}
