package com.ralbetec.android.video.interfaces;

/**
 * Told of every connectivity change.
 */
public interface OnConnectStateChangedListener {
    void onConnectStateChanged();
}
