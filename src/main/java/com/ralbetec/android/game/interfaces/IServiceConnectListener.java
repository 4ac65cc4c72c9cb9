/*
 * Notified when a service connection drops.
 */
package com.ralbetec.android.game.interfaces;

public interface IServiceConnectListener {
    void onDisconnect();
}
