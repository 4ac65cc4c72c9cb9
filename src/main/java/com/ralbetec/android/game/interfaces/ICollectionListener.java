/*
 * Checks, adds and removes collected games by id, and also has a success dialog hook and a
 * VIP-login hook.
 */
package com.ralbetec.android.game.interfaces;

import com.ralbetec.android.game.bean.SimpleGameBean;

public interface ICollectionListener {
    boolean isCollected(String gameId);

    void collect(SimpleGameBean game);

    void cancelCollect(String gameId);

    void showCollectSuccessDialog();

    boolean isNeedLoginWhenCollectVipGame();
}
