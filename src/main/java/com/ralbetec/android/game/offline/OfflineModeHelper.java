/*
 * Static helpers for offline games: a process-wide offline flag, choice of the directory a game
 * launches from, a version comparison against a stored offline download, and an asynchronous
 * download-permission check. checkOfflineDownloadAccess fills a per-game cache of resource URL and
 * logo URL on an IO thread, then asks GameOfflineManager for an OfflineDownAccess verdict. It
 * turns that verdict into a boolean and a localized message for the caller. assembleCheck copies
 * the cached URLs back onto a bean, so it returns false for any game whose check has not reached
 * its background step.
 */
package com.ralbetec.android.game.offline;

import android.text.TextUtils;
import android.util.Pair;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.offline.download.GameOfflineManager;
import com.ralbetec.android.service.R;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.ThreadUtils;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.state.DownloadState;
import com.ralbetec.jalnoren.jianmu.JianMuHelper;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 说明: 支持离线帮助类
 */
public class OfflineModeHelper {
    /**
     * 是否进入了离线管理器的离线状态
     */
    private static boolean isOfflineMode = false;
    /**
     * Maps a game id to (offline resource URL, logo URL); written on an IO thread by
     * checkOfflineDownloadAccess and read by assembleCheck.
     */
    private static ConcurrentHashMap<String, Pair<String, String>> checkGameSimpleParams = new ConcurrentHashMap<>();

    public static void setIsOfflineMode(boolean isOfflineMode) {
        OfflineModeHelper.isOfflineMode = isOfflineMode;
    }

    public static boolean isIsOfflineMode() {
        return isOfflineMode;
    }

    /**
     * 当前设备是否可以支持离线下载
     *
     * @return 是否支持离线下载
     */
    public static boolean enableOfflineDownload() {
        // Support is decided only by BBGame holding a non-null download-handle listener.
        return BBGame.getInstance().getDownloadHandleListener() != null;
    }


    /**
     * 当前游戏是否支持离线策略
     */
    public static boolean offlineStrategySupported(String gameId) {
        // Only a null or empty id is rejected; every non-empty id counts as supported.
        return !TextUtils.isEmpty(gameId);
    }

    /**
     * 智能获取可能的离线目录; 如果离线目录存在,则使用离线目录,否则使用本地目录
     *
     * @param gameId
     * @return 游戏启动目录
     */
    public static String obtainDestPath(String gameId, boolean isLoadOffline) {
        String destPath = null;
        // The offline directory is tried only when requested with a non-empty id, and is dropped
        // if nothing exists at that path.
        if (isLoadOffline && !TextUtils.isEmpty(gameId)) {
            destPath = BBGame.getInstance().getOfflineGamePath(gameId);
            if (!FileUtils.isFileExists(destPath)) {
                destPath = null;
            }
        }
        // Falls back to the regular path: isLoadOffline false, or true with no offline folder
        // present, both give getGamePath(gameId).
        if (TextUtils.isEmpty(destPath)) {
            destPath = BBGame.getInstance().getGamePath(gameId);
        }
        return destPath;
    }

    /**
     * 简单校验离线下载是否是最新版本
     *
     * @param gameBean
     * @return true 表示可以更新 false表示不可以
     */
    public static boolean checkOfflineDownloadUpdate(SimpleGameBean gameBean) {
        if (gameBean == null) return false;
        DownloadInfo downloadInfo = GameOfflineManager.checkOfflineGameIdExist(gameBean.getGameId());
        if (downloadInfo == null) return false;
        // Any difference counts as an update, not only a newer version: stored "1.2" against bean
        // "1.3" or "1.1" both return true, while two null versions compare equal and return false.
        return !TextUtils.equals(downloadInfo.getGameVersion(), gameBean.getVersion());
    }

    /**
     * 下载状态是否需要提示（完成或出错）
     *
     * @param offlineDownState
     */
    public static boolean neccesarryToastNotice(DownloadState offlineDownState) {
        // Every other DownloadState returns false.
        return DownloadState.FINISHED == offlineDownState || DownloadState.ERROR == offlineDownState;
    }

    public static boolean assembleCheck(SimpleGameBean gameBean) {
        if (gameBean == null) {
            return false;
        }
        // The entry exists only once checkOfflineDownloadAccess has run its background step for
        // this game id.
        Pair<String, String> pair = checkGameSimpleParams.get(gameBean.getGameId());
        if (pair == null) {
            return false;
        }

        // pair.second holds the logo URL and pair.first the resource URL, in the order they were
        // stored.
        gameBean.setLogoUrl(pair.second);
        gameBean.setOfflineResUrl(pair.first);
        return true;
    }

    /**
     * 开始检查的校验状态
     *
     * @param gameBean
     * @param onDownloadAccess
     */
    public static void checkOfflineDownloadAccess(final SimpleGameBean gameBean, final IDownloadAccess onDownloadAccess) {
        // Both early returns skip the callback entirely, so the caller receives no result in these
        // cases.
        if (BBGame.getInstance().getGameOfflineManager() == null) {
            return;
        }
        if (onDownloadAccess == null) {
            return;
        }
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<OfflineConstant.OfflineDownAccess>() {

            @Override
            public OfflineConstant.OfflineDownAccess doInBackground() throws Throwable {
                String destPath = BBGame.getInstance().getGamePath(gameBean.getGameId());
                // The remote resource URL is resolved from the installed game directory and
                // written onto the bean, replacing any earlier value.
                String offlineRes = JianMuHelper.getRemoteResUrl(destPath);
                gameBean.setOfflineResUrl(offlineRes);
                // Only a missing logo is filled in, from the locally stored bean with the same id;
                // an existing logo is kept.
                if (TextUtils.isEmpty(gameBean.getLogoUrl())) {
                    SimpleGameBean entityMaster = BBGame.getInstance().getLocalGameBeanJust(gameBean.getGameId());
                    if (entityMaster != null && !TextUtils.isEmpty(entityMaster.getLogoUrl())) {
                        gameBean.setLogoUrl(entityMaster.getLogoUrl());
                    }
                }
                // Cached before the verdict is computed, so assembleCheck can restore both URLs
                // even if the access check below throws.
                checkGameSimpleParams.put(gameBean.getGameId(), new Pair<String, String>(gameBean.getOfflineResUrl(), gameBean.getLogoUrl()));
                return BBGame.getInstance().getGameOfflineManager().checkDownloadAccess(gameBean);
            }

            @Override
            public void onSuccess(final OfflineConstant.OfflineDownAccess result) {
                // Only IS_AVAILABLE reports true; every other verdict reports false with its own
                // message, e.g. NEED_WAIT_OTHER_TWO gives the wait-for-two text.
                switch (result) {
                    case DOWNLOADING:
                        onDownloadAccess.result(false, BBModuleManager.getContext().getString(R.string.service_offline_download_current_runing));
                        break;
                    case CURRENT_NEWEST:
                        onDownloadAccess.result(false, BBModuleManager.getContext().getString(R.string.service_offline_download_current_lasted));
                        break;
                    case IS_AVAILABLE:
                        onDownloadAccess.result(true, BBModuleManager.getContext().getString(R.string.service_offline_download_start));
                        break;
                    case NEED_WAIT_OTHER_ONE:
                        onDownloadAccess.result(false, BBModuleManager.getContext().getString(R.string.service_offline_download_wait_for_one));
                        break;
                    case NEED_WAIT_OTHER_TWO:
                        onDownloadAccess.result(false, BBModuleManager.getContext().getString(R.string.service_offline_download_wait_for_two));
                        break;
                    case ERROR_UNKNOWN:
                        onDownloadAccess.result(false, BBModuleManager.getContext().getString(R.string.service_offline_download_error_unknown));
                        break;
                    case ERROR_NONE_URL:
                        onDownloadAccess.result(false, BBModuleManager.getContext().getString(R.string.service_offline_download_current_unsupported));
                        break;
                    case UN_AVAILABLE_MEMORY:
                        onDownloadAccess.result(false, BBModuleManager.getContext().getString(R.string.service_offline_download_memory_empty));
                        break;
                    case ERROR_MEMORY_ACCESS:
                        onDownloadAccess.result(false, BBModuleManager.getContext().getString(R.string.service_progress_open_memory_empty));
                        break;
                    case ERROR_NET_UNAVAILABLE:
                        onDownloadAccess.result(false, BBModuleManager.getContext().getString(R.string.service_progress_download_network_weak));
                        break;
                }
            }

            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                // Any exception from the background step, including from the URL lookup or the
                // access check, is reported as an unknown error with false.
                onDownloadAccess.result(false, BBModuleManager.getContext().getString(R.string.service_offline_download_error_unknown));
            }
        });
    }

    /**
     * available is true only for IS_AVAILABLE, and msg is always a localized string resource.
     */
    public interface IDownloadAccess {
        void result(boolean available, String msg);
    }
}
