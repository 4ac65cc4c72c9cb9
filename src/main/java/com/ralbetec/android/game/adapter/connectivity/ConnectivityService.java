/*
 * Lets the game query and follow network connectivity through the service channel. onMethodCall
 * answers getConnectivityState with {"state": ...} and registers or unregisters this object with
 * BBNetWorkChange. Once registered, netWorkStateChangeCallback caches the new state code and
 * pushes the same JSON as an event. changeData turns the cached code into "wifi", "mobile" or
 * "none", and onDestroy unregisters the listener and drops the channel.
 */
package com.ralbetec.android.game.adapter.connectivity;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.networkchange.BBNetWorkChange;
import com.ralbetec.android.networkchange.port.INetWorkStateChangeListener;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;
import com.ralbetec.jalnoren.jianmu.ServiceChannel;

/**
 * Describe：网络变化处理类
 */
public class ConnectivityService implements MethodCallHandler, INetWorkStateChangeListener {

    /**
     * Event name the game listens for to receive pushed state changes.
     */
    private static final String EVENT_CONNECTIVITY_STATE_CHANGED = "ConnectivityService.CONNECTIVITY_STATE_CHANGED";

    /**
     * Last code from the network callback; it starts at 0, so before any change arrives changeData
     * checks the network live.
     */
    private int currentNetWorkState;

    private ServiceChannel mServiceChannel;

    public ConnectivityService(ServiceChannel serviceChannel) {
        mServiceChannel = serviceChannel;
    }

    @Override
    public void onMethodCall(String method, String parameters, InvokeResult result) {
        // Names are compared ignoring case; a name matching none of the three branches leaves
        // result uncompleted.
        if (method.equalsIgnoreCase("getConnectivityState")) {
            // Plain concatenation is enough because changeData only returns one of three fixed
            // words, giving e.g. {"state": "wifi"}.
            String data = "{\"state\": \"" + changeData() + "\"}";
            if (result != null) {
                result.success(data);
            }
        } else if (method.equalsIgnoreCase("registerConnectivityStateListener")) {
            //注册网络监听
            BBNetWorkChange.getInstance(BBModuleManager.getContext())
                    .registerPageNetWorkChangeListener(this);
            if (result != null) {
                result.success(null);
            }
        } else if (method.equalsIgnoreCase("unRegisterConnectivityStateListener")) {
            //取消网络监听
            BBNetWorkChange.getInstance(BBModuleManager.getContext())
                    .unregisterPageNetWorkChangeListener(this);
            if (result != null) {
                result.success(null);
            }
        }
    }

    @Override
    public void onDestroy() {
        //取消网络监听
        BBNetWorkChange.getInstance(BBModuleManager.getContext())
                .unregisterPageNetWorkChangeListener(this);
        // With the channel gone, a callback arriving after destruction skips the event because of
        // the null check in netWorkStateChangeCallback.
        mServiceChannel = null;
    }

    @Override
    public void netWorkStateChangeCallback(int previousNetWorkState, int currentNetWorkState) {
        this.currentNetWorkState = currentNetWorkState;
        if (mServiceChannel != null) {
            String data = "{\"state\": \"" + changeData() + "\"}";
            mServiceChannel.sendEventAsync(EVENT_CONNECTIVITY_STATE_CHANGED, data);
        }
    }

    /**
     * 网络转换
     */
    private String changeData() {
        // 1 maps to wifi and 2 to mobile, and any code other than 0, 1 or 2 gives none. Code 0
        // asks NetworkUtils instead: a connection over Wi-Fi gives wifi, one over 2G to 5G gives
        // mobile, and no connection or any other type gives none.
        switch (currentNetWorkState) {
            case 0:
                if (NetworkUtils.isConnected(BBModuleManager.getContext())) {
                    NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(BBModuleManager.getContext());
                    if (networkType == NetworkUtils.NetworkType.NETWORK_WIFI) {
                        return "wifi";
                    } else if (networkType == NetworkUtils.NetworkType.NETWORK_2G
                            || networkType == NetworkUtils.NetworkType.NETWORK_3G
                            || networkType == NetworkUtils.NetworkType.NETWORK_4G
                            || networkType == NetworkUtils.NetworkType.NETWORK_5G) {
                        return "mobile";
                    } else {
                        return "none";
                    }
                } else {
                    return "none";
                }
            case 1:
                return "wifi";
            case 2:
                return "mobile";
            default:
                return "none";
        }
    }
}
