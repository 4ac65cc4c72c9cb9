/*
 * Receives the boolean outcome of a notification event.
 */
package com.ralbetec.android.game.interfaces;

public interface INotifyEventListener {
    void notify(boolean flag);
}
