/*
 * Coordinates offline game downloads over the shared DownloadManager records. cacheKey maps each
 * game id and version pair to a GameOfflineThread kept in gameOfflineMap. downloadGame starts a
 * download on that thread, and createDownloadThread, called before stop and resume, rebinds it to
 * a bean rebuilt from a stored record. checkDownloadAccess runs ordered checks (network, storage,
 * inputs, existing record, URL, free space) and ends with checkDownloadAccessPre's concurrency
 * limit. The other methods query, validate, stop, resume or delete records, and they match a
 * game's records by the id prefix that assembleOfflinGameId builds.
 */
package com.ralbetec.android.game.offline.download;

import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.offline.IUpdateOfflineListener;
import com.ralbetec.android.game.offline.OfflineConstant;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.android.util.SDCardUtils;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.bean.GameBean;
import com.ralbetec.jalnoren.android.download.state.DownloadState;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 说明: 离线管理器
 */
public class GameOfflineManager {
    private static final String TAG = "自研--GameOfflineManager";
    /**
     * Keyed by cacheKey, so two versions of one game get separate threads; only destroy removes
     * entries.
     */
    private Map<String, GameOfflineThread> gameOfflineMap = new ConcurrentHashMap<>();

    public void downloadGame(SimpleGameBean gameBean, boolean stopOtherTask, IUpdateOfflineListener listener) {
        // Mode 1 is set on the bean before the thread sees it; createDownloadThread sets the same
        // value.
        gameBean.setDownloadMode(1);
        GameOfflineThread gameOfflineThread;
        // Reuses the thread cached for this id and version, or else creates one; the put below
        // then stores it, either replacing the entry with the same thread or adding the new one.
        if (gameOfflineMap.isEmpty() || gameOfflineMap.get(cacheKey(gameBean)) == null) {
            //没有缓存
            gameOfflineThread = new GameOfflineThread();
        } else {
            gameOfflineThread = gameOfflineMap.get(cacheKey(gameBean));
            if (gameOfflineThread == null) {
                gameOfflineThread = new GameOfflineThread();
            }
        }
        gameOfflineThread.downloadGame(gameBean, stopOtherTask, listener);
        gameOfflineMap.put(cacheKey(gameBean), gameOfflineThread);
    }

    public void createDownloadThread(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        // The stored record id is turned back into a plain game id, and the bean is rebuilt from
        // the record's URL, version and name.
        String gameId = GameBean.obtainGameIdByDownloadId(downloadInfo.getGameId());
        SimpleGameBean gameBean = new SimpleGameBean(gameId, downloadInfo.getDownloadUrl(), downloadInfo.getGameVersion());
        gameBean.setDownloadMode(1);
        gameBean.setGameName(downloadInfo.getGameName());
        GameOfflineThread gameOfflineThread;
        if (gameOfflineMap.isEmpty() || gameOfflineMap.get(cacheKey(gameBean)) == null) {
            //没有缓存
            gameOfflineThread = new GameOfflineThread();
        } else {
            gameOfflineThread = gameOfflineMap.get(cacheKey(gameBean));
            if (gameOfflineThread == null) {
                gameOfflineThread = new GameOfflineThread();
            }
        }
        // Unlike downloadGame, this only binds the bean and starts nothing; the caller then drives
        // DownloadManager itself.
        gameOfflineThread.setGameBean(gameBean);
        gameOfflineMap.put(cacheKey(gameBean), gameOfflineThread);
    }

    private String cacheKey(SimpleGameBean gameBean) {
        // Combines game id and version, so the same id at versions 1.0 and 1.1 yields two
        // different keys.
        return GameBean.assembleOfflinGameId(gameBean.getGameId(), gameBean.getVersion());
    }

    /**
     * 前置检查
     */
    private OfflineConstant.OfflineDownAccess checkDownloadAccessPre() {
        int mCountGameTasks = 1;
        int currentTaskCount = 0;
        List<DownloadInfo> allDownloadInfo = DownloadManager.getDownloadInfoListByType(DownloadInfo.Type.GAME);
        if (allDownloadInfo != null && !allDownloadInfo.isEmpty()) {
            for (int i = 0; i < allDownloadInfo.size(); i++) {
                // Only non-cache game records that are not FINISHED count toward the limit,
                // whatever state they are in.
                if (allDownloadInfo.get(i).getGameDownloadMode() == DownloadInfo.GameDownMode.CACHE) {
                    continue;
                }
                if (allDownloadInfo.get(i).getState() == DownloadState.FINISHED) {
                    continue;
                }
                currentTaskCount++;
            }
        }
        // Available size is divided by 1024 twice; a result above 1024 allows two concurrent
        // tasks, and anything lower allows one.
        long availSize = SDCardUtils.getSDAvailSize() / 1024 / 1024;
        if (availSize > 1024) {
            mCountGameTasks = OfflineConstant.COUNT_DOWNLOAD_TASK_TWO;
            // Example: with room above the threshold and two unfinished records, 2 >= 2 returns
            // NEED_WAIT_OTHER_TWO; a single record would pass.
            if (currentTaskCount >= mCountGameTasks) {
                return OfflineConstant.OfflineDownAccess.NEED_WAIT_OTHER_TWO;
            }
        } else {
            mCountGameTasks = OfflineConstant.COUNT_DOWNLOAD_TASK_ONE;
            // Under the smaller limit one unfinished record already blocks: 1 >= 1 returns
            // NEED_WAIT_OTHER_ONE.
            if (currentTaskCount >= OfflineConstant.COUNT_DOWNLOAD_TASK_ONE) {
                return OfflineConstant.OfflineDownAccess.NEED_WAIT_OTHER_ONE;
            }
        }
        return OfflineConstant.OfflineDownAccess.IS_AVAILABLE;
    }

    public OfflineConstant.OfflineDownAccess checkDownloadAccess(SimpleGameBean gameBean) {
        // Checks run in a fixed order and the first failure wins, so a device with no network and
        // no storage reports the network error.
        if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {
            return OfflineConstant.OfflineDownAccess.ERROR_NET_UNAVAILABLE;
        }
        if (!SDCardUtils.isSDCardEnable()) {
            return OfflineConstant.OfflineDownAccess.ERROR_MEMORY_ACCESS;
        }
        String gamePath = BBGame.getInstance().getGameRoot();
        File gamePathFile = FileUtils.getFileByPath(gamePath);
        // A null File for the game root is reported as a storage error, the same as an unavailable
        // card.
        if (gamePathFile == null) {
            return OfflineConstant.OfflineDownAccess.ERROR_MEMORY_ACCESS;
        }
        if (gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) {
            return OfflineConstant.OfflineDownAccess.ERROR_UNKNOWN;
        }
        // Fails when checkModule finds no "download" module.
        if (BBModuleManager.checkModule("download") == null) {
            return OfflineConstant.OfflineDownAccess.ERROR_UNKNOWN;
        }
        String offlineGameId = GameBean.assembleOfflinGameId(gameBean.getGameId(), gameBean.getVersion());
        // Exact lookup of the record for this id and version; the next three checks all use it.
        DownloadInfo alreayDownloadInfo = DownloadManager.getDownloadInfoByGameId(offlineGameId);
        // Checked before the URL, so a finished download of this version reports CURRENT_NEWEST
        // even when no resource URL is set.
        if (alreayDownloadInfo != null && alreayDownloadInfo.getState() == DownloadState.FINISHED) {
            return OfflineConstant.OfflineDownAccess.CURRENT_NEWEST;
        }
        if (TextUtils.isEmpty(gameBean.getOfflineResUrl())) {
            return OfflineConstant.OfflineDownAccess.ERROR_NONE_URL;
        }
        // An existing record that DownloadManager reports as active yields DOWNLOADING instead of
        // a new task.
        if (alreayDownloadInfo != null && DownloadManager.isGameDownloading(offlineGameId)) {
            return OfflineConstant.OfflineDownAccess.DOWNLOADING;
        }
        // Scaled free space of 200 or less is refused here, so the one-task branch of
        // checkDownloadAccessPre only sees values from 201 to 1024.
        if ((SDCardUtils.getSDAvailSize() / 1024 / 1024) <= 200) {
            return OfflineConstant.OfflineDownAccess.UN_AVAILABLE_MEMORY;
        }
        // A failed or stopped record of this version is allowed at once, skipping the concurrency
        // limit in checkDownloadAccessPre.
        if (alreayDownloadInfo != null && (alreayDownloadInfo.getState() == DownloadState.ERROR || alreayDownloadInfo.getState() == DownloadState.STOPPED)) {
            return OfflineConstant.OfflineDownAccess.IS_AVAILABLE;
        }
        return checkDownloadAccessPre();
    }

    public String checkOfflineDownZipValidate(SimpleGameBean gameBean, Boolean loadOfflineResIfNeed) {
        // false means offline resources are not wanted, so the method returns null at once.
        if (!loadOfflineResIfNeed) {
            return null;
        }
        if (gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) {
            return null;
        }
        if (BBModuleManager.checkModule("download") == null) {
            return null;
        }
        // Records are scanned in list order and the first match wins; if several finished versions
        // are on disk, the earliest listed path is returned.
        List<DownloadInfo> allDownloadInfo = DownloadManager.getDownloadInfoList(DownloadInfo.Type.GAME);
        if (allDownloadInfo != null && !allDownloadInfo.isEmpty()) {
            for (DownloadInfo downloadInfo : allDownloadInfo) {
                if (downloadInfo.getGameDownloadMode() != DownloadInfo.GameDownMode.OFFLINE) {
                    continue;
                }
                String gameIdCacheKey = downloadInfo.getGameId();
                // Matching on the id-only prefix accepts any version of this game.
                if (!gameIdCacheKey.startsWith(GameBean.assembleOfflinGameId(gameBean.getGameId()))) {
                    continue;
                }
                if (downloadInfo.getState() != DownloadState.FINISHED) {
                    continue;
                }
                String path = downloadInfo.getFileSavePath();
                File file = FileUtils.getFileByPath(path);
                // A finished record whose saved file is gone from disk is skipped, not deleted.
                if (!file.exists()) {
                    continue;
                }
                return downloadInfo.getFileSavePath();
            }
        }
        return null;
    }

    /**
     * Returns the first offline-mode record whose id starts with this game's prefix, in any state
     * and any version; OfflineModeHelper compares its version with the current bean.
     */
    public static DownloadInfo checkOfflineGameIdExist(String gameId) {
        if (TextUtils.isEmpty(gameId)) {
            return null;
        }
        List<DownloadInfo> allDownloadInfo = DownloadManager.getDownloadInfoList(DownloadInfo.Type.GAME);
        if (allDownloadInfo != null && !allDownloadInfo.isEmpty()) {
            for (DownloadInfo downloadInfo : allDownloadInfo) {
                if (downloadInfo.getGameDownloadMode() != DownloadInfo.GameDownMode.OFFLINE) {
                    continue;
                }
                String gameIdCacheKey = downloadInfo.getGameId();
                if (!gameIdCacheKey.startsWith(GameBean.assembleOfflinGameId(gameId))) {
                    continue;
                }
                return downloadInfo;
            }
        }
        return null;
    }

    public DownloadInfo checkOfflineGameIdExist(String gameId, String currentVersion) {
        // Exact id-plus-version lookup; the record must also be in offline mode and FINISHED, or
        // null is returned.
        DownloadInfo downloadInfo = DownloadManager.getDownloadInfoByGameId(GameBean.assembleOfflinGameId(gameId, currentVersion));

        if (downloadInfo == null) {
            return null;
        }
        if (downloadInfo.getGameDownloadMode() != DownloadInfo.GameDownMode.OFFLINE) {
            return null;
        }
        if (downloadInfo.getState() != DownloadState.FINISHED) {
            return null;
        }
        return downloadInfo;
    }

    /**
     * Validates one record against the installed game and deletes stale data on the way;
     * CACHE-mode or non-game records are rejected without changes.
     */
    public boolean checkOfflineGameDownloadInfoExist(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return false;
        }
        if (downloadInfo.getType() != DownloadInfo.Type.GAME) {
            return false;
        }
        if (downloadInfo.getGameDownloadMode() == DownloadInfo.GameDownMode.CACHE) {
            return false;
        }
        //checkSD卡内游戏是否存在
        String gameId = GameBean.obtainGameIdByDownloadId(downloadInfo.getGameId());
        if (TextUtils.isEmpty(gameId)) {
            return false;
        }
        File gameFile = FileUtils.getFileByPath(BBGame.getInstance().getGamePath(gameId));
        // When the installed game directory is missing, the record and any copy at the offline
        // game path are both deleted before returning false.
        if (!FileUtils.isDir(gameFile)) {
            DownloadManager.removeDownload(downloadInfo);
            File file = FileUtils.getFileByPath(BBGame.getInstance().getOfflineGamePath(gameId));
            if (FileUtils.isFileExists(file)) {
                FileUtils.delete(file);
            }
            return false;
        }
        SimpleGameBean gameBean = BBGame.getInstance().getLocalGameBeanJust(gameId);
        if (gameBean == null) {
            return false;
        }
        // A version mismatch is accepted while the offline copy exists, and the record is removed
        // only if that copy is missing too; e.g. record 1.0, local bean 1.1 and offline folder
        // present gives true.
        if (!downloadInfo.getGameVersion().equals(gameBean.getVersion())) {
            if (!FileUtils.isFileExists(FileUtils.getFileByPath(BBGame.getInstance().getOfflineGamePath(gameId)))) {
                DownloadManager.removeDownload(downloadInfo);
                return false;
            }
        }
        return true;
    }

    public void cleanOfflineGameDownloadInfo(boolean cleanFinished) {
        List<DownloadInfo> allDownloadInfo = DownloadManager.getDownloadInfoListByType(DownloadInfo.Type.GAME);
        if (allDownloadInfo != null && !allDownloadInfo.isEmpty()) {
            for (DownloadInfo downloadInfo : allDownloadInfo) {
                // CACHE-mode records are never touched.
                if (downloadInfo.getGameDownloadMode() == DownloadInfo.GameDownMode.CACHE) {
                    continue;
                }
                // With cleanFinished true, finished records are kept and only unfinished ones go;
                // with false, every non-cache game record is removed.
                if (cleanFinished && downloadInfo.getState() == DownloadState.FINISHED) {
                    continue;
                }
                DownloadManager.removeDownload(downloadInfo);
            }
        }
    }

    public void stopOfflineGameDownloadInfo(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        try {
            //要重新赋值Mode，否则，可能会更新错误。
            createDownloadThread(downloadInfo);
            // Exceptions from rebinding or stopping are printed and swallowed, so the caller gets
            // no sign of failure.
            DownloadManager.stopDownload(downloadInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resumeOfflineGameDownloadInfo(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        try {
            //要重新赋值Mode，否则，可能会更新错误。
            createDownloadThread(downloadInfo);
            // Failures here are printed and swallowed the same way.
            DownloadManager.resumeDownload(downloadInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteOfflineGameDownloadInfos(List<DownloadInfo> downloadInfos) {
        if (downloadInfos == null || downloadInfos.isEmpty()) {
            return;
        }
        List<String> gameIds = new ArrayList<>();
        for (DownloadInfo downloadInfo : downloadInfos) {
            File file = FileUtils.getFileByPath(downloadInfo.getFileSavePath());
            // A record that is unfinished, has no File, or whose saved file still exists is only
            // removed from DownloadManager. A finished record whose saved file is gone also has
            // its offline game folder deleted and its game id queued.
            if (downloadInfo.getState() != DownloadState.FINISHED || file == null || file.exists()) {
                DownloadManager.removeDownload(downloadInfo);
            } else {
                String gameId = GameBean.obtainGameIdByDownloadId(downloadInfo.getGameId());
                File gameResFile = FileUtils.getFileByPath(BBGame.getInstance().getOfflineGamePath(gameId));
                if (FileUtils.isFileExists(gameResFile)) {
                    FileUtils.delete(gameResFile);
                }
                gameIds.add(gameId);
                DownloadManager.removeDownload(downloadInfo);
            }
        }
        if (gameIds.isEmpty()) {
            return;
        }
        // The queued ids are deleted together in one asynchronous call with a null callback;
        // nothing runs when no ids were queued.
        BBGame.getInstance().deleteGameAsync(gameIds, null);
    }

    public void destroy() {
        // Each cached thread is destroyed and its entry removed through the iterator, leaving the
        // map empty.
        if (!gameOfflineMap.isEmpty()) {
            Iterator<Map.Entry<String, GameOfflineThread>> iterator = gameOfflineMap.entrySet().iterator();
            if (iterator != null) {
                while (iterator.hasNext()) {
                    Map.Entry<String, GameOfflineThread> entry = iterator.next();
                    if (entry != null && entry.getValue() != null) {
                        entry.getValue().destroy();
                        iterator.remove();
                    }
                }
            }
        }
    }
}
