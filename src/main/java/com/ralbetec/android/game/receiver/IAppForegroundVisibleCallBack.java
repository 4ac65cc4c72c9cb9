/*
 * Receives true when the app is judged visible and false when it is hidden.
 */
package com.ralbetec.android.game.receiver;

public interface IAppForegroundVisibleCallBack {
    void isAppForeground(boolean isForganound);
}
