/*
 * Registers itself as a receiver for connectivity-change broadcasts and passes each one to the
 * connect-state listener. initNetSpeedMonitor stores the context and registers the receiver;
 * releaseNetSpeedMonitor unregisters with that same stored context, so init must run first.
 */
package com.ralbetec.android.video.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.ralbetec.android.video.VLog;
import com.ralbetec.android.video.interfaces.INetControl;
import com.ralbetec.android.video.interfaces.IVideoPlayCallback;
import com.ralbetec.android.video.interfaces.OnConnectStateChangedListener;

public class NetControlImpl extends BroadcastReceiver implements INetControl {

    private static final String TAG = NetControlImpl.class.getSimpleName();


    private OnConnectStateChangedListener onNetConnectStateChangeListener;
    private Context mContext;
    private long rxtxTotal = 0;

    /**
     * 网络状态动态监听
     *
     * @param context
     * @param intent
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before a listener is set are dropped.
        if (onNetConnectStateChangeListener != null) {
            onNetConnectStateChangeListener.onConnectStateChanged();
        }

    }


    @Override
    public void setOnConnectStateChangedListener(OnConnectStateChangedListener listener) {
        this.onNetConnectStateChangeListener = listener;
    }

    @Override
    public void initNetSpeedMonitor(Context context, IVideoPlayCallback callback) {
        mContext = context;
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // The receiver stays registered on the given context until releaseNetSpeedMonitor runs.
        context.registerReceiver(this, mIntentFilter);
    }

    @Override
    public void releaseNetSpeedMonitor() {
        VLog.i(TAG, "releaseNetSpeedMonitor");

        try {
            // Unregistering a receiver that is not registered throws, and so does a null context
            // when init never ran; both are caught, so a repeated release only prints a stack
            // trace.
            mContext.unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
