/*
 * Receives a state change as a key and its new value.
 */
package com.jalnoren.interfaces;

/**
 * 应用状态变化
 */
public interface AppStateListener {

    void onStateChanged(String key, String value);
}
