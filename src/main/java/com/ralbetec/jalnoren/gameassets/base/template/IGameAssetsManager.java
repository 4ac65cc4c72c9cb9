package com.ralbetec.jalnoren.gameassets.base.template;

import com.ralbetec.jalnoren.gameassets.base.model.DynamicDownloadInfo;

import java.util.List;

/**
 * Game-asset packs: whether they are supported, their install state and path, their downloads
 * (start, stop, stop and remove) and the state of each.
 */
public interface IGameAssetsManager {

    String getVersion();

    void init();

    boolean enable();

    boolean isSupport();

    boolean isInstall(String packName);

    /** The pack's size is known from a check. */
    boolean isReady(String packName);

    String getRootPath(String packName);

    IGameAssetsTask download(String packName);

    void stop(String packName);

    void stopNClear(String packName);

    DynamicDownloadInfo getDownloadInfo(String packName);

    void setOnStateUpdateListener(OnStateUpdateListener listener);

    void checkKeyState(String packName, IGACheckListener checkListener);

    void checkKeyListState(List<String> packNames, IGACheckListListener checkListener);
}
