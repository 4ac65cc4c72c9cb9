/*
 * Called when clearing finishes, with a boolean outcome.
 */
package com.ralbetec.android.game.interfaces;

public interface IClearTmpListener {
    void clearComplete(boolean b);
}
