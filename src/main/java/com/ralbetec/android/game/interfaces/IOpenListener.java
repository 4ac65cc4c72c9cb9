/*
 * Receives the result flag and message of an open.
 */
package com.ralbetec.android.game.interfaces;

public interface IOpenListener {
    void result(boolean flag, String msg);
}
