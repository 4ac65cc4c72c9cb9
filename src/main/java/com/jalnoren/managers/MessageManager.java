/*
 * Turns system connectivity broadcasts into RxBus events that carry whether the network is active.
 * registerReceiver sets up one receiver, onAppForeground and onAppBackground gate the events, and
 * onExit unregisters it so a later registerReceiver can start over.
 */
package com.jalnoren.managers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.utils.NetUtil;
import com.ralbetec.jalnoren.utils.RxBus;

/**
 * 系统消息：主页创建后接收网络变化广播，应用在前台时把是否联网作为 RxBus 事件
 * NETWORK_STATE_CHANGED 发出（回到前台时补发当前状态）；退出时注销
 */
public class MessageManager {

    public static final String EVENT_NETWORK_CHANGED = "NETWORK_STATE_CHANGED";
    private static final MessageManager INSTANCE = new MessageManager();

    /**
     * Starts true, so broadcasts before the first lifecycle call are passed on.
     */
    private boolean foreground = true;
    private BroadcastReceiver receiver;

    public static MessageManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("deprecation")
    public synchronized void registerReceiver() {
        Context context = AppContextHolder.getContext();
        // A second call while registered returns here, so the receiver is not registered twice.
        if (context == null || receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // Broadcasts that arrive in the background are dropped; onAppForeground posts the
                // current state instead.
                if (foreground) {
                    RxBus.get().post(EVENT_NETWORK_CHANGED, NetUtil.isNetActive());
                }
            }
        };
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // API 33 added the exported flag, and NOT_EXPORTED keeps other apps from sending to this
        // receiver while system broadcasts still arrive.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void onAppForeground() {
        foreground = true;
        // Posts only while a receiver is registered, that is between registerReceiver and onExit.
        if (receiver != null) {
            RxBus.get().post(EVENT_NETWORK_CHANGED, NetUtil.isNetActive());
        }
    }

    public void onAppBackground() {
        foreground = false;
    }

    public synchronized void onExit() {
        Context context = AppContextHolder.getContext();
        if (context != null && receiver != null) {
            context.unregisterReceiver(receiver);
        }
        receiver = null;
    }
}
