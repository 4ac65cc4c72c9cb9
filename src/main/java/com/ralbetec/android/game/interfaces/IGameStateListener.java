/*
 * Notified with the game when it starts and when it is destroyed.
 */
package com.ralbetec.android.game.interfaces;

import com.ralbetec.android.game.bean.SimpleGameBean;

/**
 * 游戏状态回调
 */
public interface IGameStateListener {
    void onGameStart(SimpleGameBean game);

    void onGameDestroy(SimpleGameBean game);
}
