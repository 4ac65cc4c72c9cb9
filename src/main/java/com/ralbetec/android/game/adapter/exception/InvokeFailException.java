/*
 * Checked exception that carries only a message.
 */
package com.ralbetec.android.game.adapter.exception;

public class InvokeFailException extends Exception {
    public InvokeFailException(String message) {
        super(message);
    }
}
