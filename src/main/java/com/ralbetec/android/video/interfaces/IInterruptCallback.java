package com.ralbetec.android.video.interfaces;

/**
 * Told which interrupt policy's time ran out.
 */
public interface IInterruptCallback {
    void interrupt(InterruptPolicy interruptPolicy);
}
