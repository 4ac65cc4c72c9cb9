/*
 * Registers interrupt policies, reports the one whose time runs out to the callback set here, and
 * is told when connectivity changes.
 */
package com.ralbetec.android.video.interfaces;

/**
 * Counts playback time against the interrupt policies.
 */
public interface ILogicControl {
    void addNetworkInterruptPolicy(InterruptPolicy interruptPolicy);

    void addInterruptPolicy(InterruptPolicy... interruptPolicy);

    void setInterruptCallback(IInterruptCallback callback);

    InterruptPolicy start();

    boolean canPlay();

    void networkChanged();

    void releaseLogic();
}
