package com.ralbetec.android.networkchange;

/**
 * Watches connectivity and calls the registered objects' netWorkStateChangeCallback(old, new).
 */
public interface IBBNetWorkChange {
    void initModule();

    void destroyModule();

    void registerPageNetWorkChangeListener(Object clzObject);

    void unregisterPageNetWorkChangeListener(Object clzObject);

    void postNetState(int oldNetWorkState, int newNetWorkState);
}
