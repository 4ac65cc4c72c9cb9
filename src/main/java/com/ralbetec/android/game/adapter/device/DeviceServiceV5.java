/*
 * Handles "getCloudsInfo" by queuing GET_CLOUDINFO_INFO for the base handler; every other name
 * goes to DeviceServiceV4, and through it to DeviceServiceV3.
 */
package com.ralbetec.android.game.adapter.device;

import android.app.Activity;

import com.ralbetec.jalnoren.jianmu.InvokeResult;

//V5用来支持新增api getCloudsInfo
public class DeviceServiceV5 extends DeviceServiceV4 {
    public DeviceServiceV5(Activity activity, IDeviceServiceSend iDeviceServiceSend, int webWidth, int webHeight) {
        super(activity, iDeviceServiceSend, webWidth, webHeight);
    }

    @Override
    public void onMethodCall(String method, String params, InvokeResult invokeResult) {
        switch (method) {
            case "getCloudsInfo":
                // Answered later by DeviceHandle with the result of CloudsInfoLoader.load().
                sendMsgByWhatArgs(GET_CLOUDINFO_INFO, params, invokeResult);
                return;
            default:
                super.onMethodCall(method, params, invokeResult);
                return;
        }
    }
}
