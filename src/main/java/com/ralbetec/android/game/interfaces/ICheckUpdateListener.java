/*
 * Reports the outcome of an update check as an error code, a message and the game.
 */
package com.ralbetec.android.game.interfaces;

import com.ralbetec.android.game.bean.SimpleGameBean;

public interface ICheckUpdateListener {
    void result(int errorCode, String errorMsg, SimpleGameBean game);
}
