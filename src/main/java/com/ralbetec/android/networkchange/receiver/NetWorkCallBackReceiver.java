/*
 * Wraps one ConnectivityManager.NetworkCallback whose every event only forwards to
 * BBNetWorkChange.onConnectivityEvent, passing nothing about the network along.
 */
package com.ralbetec.android.networkchange.receiver;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.ralbetec.android.networkchange.BBNetWorkChange;

/**
 * The connectivity-service callback (API 21 and up): each network event hands on to the module.
 */
public class NetWorkCallBackReceiver {

    /**
     * Created once per receiver and returned by the getter, so registering and unregistering with
     * ConnectivityManager can use the same instance, which unregistering needs.
     */
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            BBNetWorkChange.onConnectivityEvent();
        }

        @Override
        public void onLost(Network network) {
            BBNetWorkChange.onConnectivityEvent();
        }

        @Override
        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
            // Capability changes also trigger the event, so a switch between Wi-Fi and mobile on a
            // live network is seen even without an onAvailable or onLost.
            BBNetWorkChange.onConnectivityEvent();
        }
    };

    public ConnectivityManager.NetworkCallback getNetworkCallback() {
        return networkCallback;
    }
}
