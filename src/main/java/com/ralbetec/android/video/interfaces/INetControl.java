/*
 * Takes a connectivity listener, and starts a speed monitor bound to a context and a player
 * callback that is released separately.
 */
package com.ralbetec.android.video.interfaces;

import android.content.Context;

/**
 * Watches connectivity for the player.
 */
public interface INetControl {
    void setOnConnectStateChangedListener(OnConnectStateChangedListener listener);

    void initNetSpeedMonitor(Context context, IVideoPlayCallback callback);

    void releaseNetSpeedMonitor();
}
