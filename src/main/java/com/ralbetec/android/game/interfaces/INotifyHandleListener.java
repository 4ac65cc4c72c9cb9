/*
 * Hands a game, an Activity and an int type to a handler that answers through
 * INotifyEventListener.
 */
package com.ralbetec.android.game.interfaces;

import android.app.Activity;

import com.ralbetec.android.game.bean.SimpleGameBean;

public interface INotifyHandleListener {
    void result(SimpleGameBean simpleGameBean, Activity activity, int type, INotifyEventListener iNotifyEventListener);
}
