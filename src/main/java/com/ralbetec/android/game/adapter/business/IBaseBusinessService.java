/*
 * Callbacks the business layer receives when a game loads or fails.
 */
package com.ralbetec.android.game.adapter.business;

public interface IBaseBusinessService {
    void gameLoaded(long packageId);

    void gameLoadFailed(String message);
}
