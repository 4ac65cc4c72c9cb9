package com.ralbetec.android.networkchange.port;

/**
 * Told the old and new network state (0 none, 1 Wi-Fi, 2 mobile) on each change.
 */
public interface INetWorkStateChangeListener {
    void netWorkStateChangeCallback(int oldNetWorkState, int newNetWorkState);
}
