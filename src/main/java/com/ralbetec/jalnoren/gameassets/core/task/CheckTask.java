/*
 * Binds one pack name to an IGACheckListener; checkPack forwards both to the GameAssetsImpl
 * singleton, where the check and its callback take place.
 */
package com.ralbetec.jalnoren.gameassets.core.task;

import com.ralbetec.jalnoren.gameassets.base.template.IGACheckListener;
import com.ralbetec.jalnoren.gameassets.core.GameAssetsImpl;

/**
 * Checks one pack's size.
 */
public class CheckTask {

    private final String packName;
    private final IGACheckListener listener;

    public CheckTask(String packName, IGACheckListener listener) {
        this.packName = packName;
        this.listener = listener;
    }

    public void checkPack() {
        GameAssetsImpl.getInstance().checkPack(packName, listener);
    }
}
