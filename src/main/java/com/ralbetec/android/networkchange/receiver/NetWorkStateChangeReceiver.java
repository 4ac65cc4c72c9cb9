package com.ralbetec.android.networkchange.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralbetec.android.networkchange.BBNetWorkChange;

/**
 * The connectivity broadcast receiver (below API 21): each broadcast hands on to the module.
 */
public class NetWorkStateChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BBNetWorkChange.onConnectivityEvent();
    }
}
