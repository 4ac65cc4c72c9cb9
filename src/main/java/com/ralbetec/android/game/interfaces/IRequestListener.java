/*
 * Generic result callback with a success flag, a message and a typed result.
 */
package com.ralbetec.android.game.interfaces;

public interface IRequestListener<T> {
    void result(boolean success, String msg, T result);
}
