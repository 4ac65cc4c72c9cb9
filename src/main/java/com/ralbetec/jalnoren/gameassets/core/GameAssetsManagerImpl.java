/*
 * Implements IGameAssetsManager as a thin front over the GameAssetsImpl singleton and
 * StateDispatcher. Queries, stop, remove and download-info calls go straight to GameAssetsImpl,
 * while download and check requests are wrapped in a new task object per call.
 * setupOnApplicationOnCreate hands INSTANCE to GameAssetsManager.
 */
package com.ralbetec.jalnoren.gameassets.core;

import com.ralbetec.jalnoren.gameassets.base.model.DynamicDownloadInfo;
import com.ralbetec.jalnoren.gameassets.base.template.IGACheckListListener;
import com.ralbetec.jalnoren.gameassets.base.template.IGACheckListener;
import com.ralbetec.jalnoren.gameassets.base.template.IGameAssetsManager;
import com.ralbetec.jalnoren.gameassets.base.template.IGameAssetsTask;
import com.ralbetec.jalnoren.gameassets.base.template.OnStateUpdateListener;
import com.ralbetec.jalnoren.gameassets.core.task.CheckListTask;
import com.ralbetec.jalnoren.gameassets.core.task.CheckTask;
import com.ralbetec.jalnoren.gameassets.core.task.DownloadTask;

import java.util.List;

public class GameAssetsManagerImpl implements IGameAssetsManager {
    /**
     * Built eagerly when the class loads; unlike GameAssetsImpl, it needs no context to construct.
     */
    public static GameAssetsManagerImpl INSTANCE = new GameAssetsManagerImpl();

    public static GameAssetsManagerImpl getInstance() {
        return INSTANCE;
    }


    @Override
    public String getVersion() {
        return BuildInfo.VERSION_NAME;
    }

    @Override
    public void init() {

    }


    @Override
    public boolean enable() {
        return true;
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public boolean isInstall(String packName) {
        // True once Play Core returns a location for the pack, whatever this process has
        // downloaded.
        return GameAssetsImpl.getInstance().isPackInstalled(packName);
    }

    @Override
    public boolean isReady(String packName) {
        // True only after a successful size check has cached the pack.
        return GameAssetsImpl.getInstance().isPackReady(packName);
    }

    @Override
    public String getRootPath(String packName) {
        return GameAssetsImpl.getInstance().getRootPath(packName);
    }

    @Override
    public IGameAssetsTask download(String packName) {
        // A new task is created for each call, with the pack name as its only input.
        DownloadTask task = new DownloadTask(packName);
        return task;

    }

    @Override
    public void stop(String packName) {
        // Cancels only and leaves installed files in place; stopNClear below also deletes them.
        GameAssetsImpl.getInstance().stopDownload(packName);
    }

    @Override
    public void stopNClear(String packName) {
        GameAssetsImpl.getInstance().removePack(packName);
    }


    @Override
    public DynamicDownloadInfo getDownloadInfo(String packName) {
        // Creates and caches a record on the first query, so later state updates for the pack
        // reuse it.
        return GameAssetsImpl.getInstance().getOrCreateInfo(packName);
    }

    @Override
    public void setOnStateUpdateListener(OnStateUpdateListener listener) {
        // Replaces any earlier global listener; that one listener receives events for every pack.
        StateDispatcher.getInstance().setGlobalListener(listener);
    }

    @Override
    public void checkKeyState(String packName, IGACheckListener checkListener) {
        CheckTask task = new CheckTask(packName, checkListener);
        task.checkPack();
    }

    @Override
    public void checkKeyListState(List<String> packName, IGACheckListListener checkListener) {
        CheckListTask task = new CheckListTask(packName, checkListener);
        task.checkPacks();
    }


}
