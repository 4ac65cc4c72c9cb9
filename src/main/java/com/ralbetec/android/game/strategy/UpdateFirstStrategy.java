/*
 * Update-first strategy: openInner runs the base setup, then hands the whole request to updateGame
 * with its first flag set to true and passes the caller's listeners straight through.
 */
package com.ralbetec.android.game.strategy;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.interfaces.IDeleteListener;
import com.ralbetec.android.game.interfaces.IUpdateListener;

/**
 * desc   : 先更新再打开
 */
public class UpdateFirstStrategy extends GameStrategy {

    private static final String TAG = "自研--UpdateFirstStrategy";

    @Override
    public void openInner(String filePath, SimpleGameBean simpleGameBean, IUpdateListener openListener, IDeleteListener deleteListener) {
        super.openInner(filePath, simpleGameBean, openListener, deleteListener);
        L.d(TAG, "先更新,再打开");
        updateGame(true, simpleGameBean, openListener, deleteListener);
    }
}
