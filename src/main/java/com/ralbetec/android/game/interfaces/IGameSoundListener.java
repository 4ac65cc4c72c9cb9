/*
 * Tells whether game sound is currently on.
 */
package com.ralbetec.android.game.interfaces;

public interface IGameSoundListener {
    boolean isSoundOpen();
}
