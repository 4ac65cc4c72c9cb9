/*
 * An IGameAssetsTask that stores a pack name and, only when execute is called, asks the
 * GameAssetsImpl singleton to download that pack.
 */
package com.ralbetec.jalnoren.gameassets.core.task;

import com.ralbetec.jalnoren.gameassets.base.template.IGameAssetsTask;
import com.ralbetec.jalnoren.gameassets.core.GameAssetsImpl;

/**
 * Downloads a pack when executed.
 */
public class DownloadTask implements IGameAssetsTask {

    private final String packName;

    public DownloadTask(String packName) {
        this.packName = packName;
    }

    @Override
    public void execute() {
        GameAssetsImpl.getInstance().downloadPack(packName);
    }
}
