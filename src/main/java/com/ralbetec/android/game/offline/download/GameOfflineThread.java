/*
 * Tracks one offline game-package download through the download manager and reports its outcome to
 * a listener. downloadGame checks the game, the download module, the URL and the storage path, and
 * removes unfinished tasks for other versions of the same game. It then adds, resumes or leaves
 * alone the task keyed by game id plus version. State changes arrive as DownloadEvent posts on the
 * default EventBus and are handled on a background thread by onEventThread. It keeps only events
 * for this key, maps each state to listener callbacks and report events, and on finish removes the
 * other versions' tasks. destroy unregisters from the bus and clears the listener, bean and last
 * state.
 */
package com.ralbetec.android.game.offline.download;

import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.offline.IUpdateOfflineListener;
import com.ralbetec.android.service.R;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.bean.GameBean;
import com.ralbetec.jalnoren.android.download.event.DownloadEvent;
import com.ralbetec.jalnoren.android.download.state.DownloadState;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameOfflineThread {
    private static final String TAG = "自研--" + "GameOfflineThread";

    private IUpdateOfflineListener listener;
    private SimpleGameBean gameBean;

    /**
     * State of the last handled event for this game, used to throttle repeated WAITING
     * notifications.
     */
    private DownloadState lastDownloadState;
    /**
     * Reset on each downloadGame call; every reported duration is measured from it.
     */
    private long startTime = 0;
    /**
     * Set when a task is found already running and whenever a WAITING event is passed on, and
     * compared against a 200 ms window.
     */
    private long lastWatingTime = 0;//上一次等待下载的时间

    public SimpleGameBean getGameBean() {
        return gameBean;
    }

    public void setGameBean(SimpleGameBean gameBean) {
        this.gameBean = gameBean;
    }

    public DownloadState getLastDownloadState() {
        return lastDownloadState;
    }

    public void setLastDownloadState(DownloadState lastDownloadState) {
        this.lastDownloadState = lastDownloadState;
    }

    /**
     * Registration happens here, and downloadGame registers again if destroy has unregistered, so
     * the same instance can start another download.
     */
    public GameOfflineThread() {
        //注册通知
        EventBus.getDefault().register(this);
    }

    /**
     * 外部调用的开始下载方法
     */
    public void downloadGame(SimpleGameBean gameBean, boolean autoInstall, IUpdateOfflineListener listener) {
        // The fields are stored first so downloadFailed can report with them, but downloadFailed
        // is only called when a listener is given, so without one no failure report is sent.
        if (gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) {
            this.gameBean = gameBean;
            this.listener = listener;
            startTime = System.currentTimeMillis();
            if (listener != null) downloadFailed("游戏id为空", new NullPointerException("游戏id为空"));
            destroy();
            return;
        }

        // A missing download module gives the same 1003 code as other failures, but no report
        // event is sent, because the fields are still unset.
        if (BBModuleManager.checkModule("download") == null) {
            if (listener != null) {
                listener.result(false, 1003, "下载组件未初始化", gameBean, false);
                destroy();
                return;
            } else {
                destroy();
                return;
            }
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Fields are set only after the module check, so earlier exits leave the previous values
        // until destroy clears them.
        this.gameBean = gameBean;
        this.listener = listener;
        startTime = System.currentTimeMillis();

        if (TextUtils.isEmpty(gameBean.getOfflineResUrl())) {
            downloadFailed("无下载链接", new Exception("无下载链接"));
            destroy();
            return;
        }

        /** PATH 外部存储不可用*/
        String filePath = BBGame.getInstance().getGameOfflineDownloadPath(gameBean);
        if (TextUtils.isEmpty(filePath)) {
            downloadFailed("外部存储不可用", new IOException("外部存储不可用"));
            destroy();
            return;
        }
        // The start report always carries a zero duration.
        BBGame.getInstance().eventReportDownload(gameBean, startTime, 0, "触发下载-下载开始", null);

        /** 做统一任务预处理 */
        downloadVersionPreCheck(gameBean);

        /** 开始下载     */
        L.e(TAG, "开始下载");
        // The key joins game id and version. The one-argument form, built from the id alone, is
        // used by the pruning code as a prefix that every version of the game shares.
        String offlineGameId = GameBean.assembleOfflinGameId(gameBean.getGameId(), gameBean.getVersion());
        DownloadInfo downloadInfo = DownloadManager.getDownloadInfoByGameId(offlineGameId);
        // A new task is added without any listener callback; progress arrives later through
        // events.
        if (downloadInfo == null) {
            DownloadManager.addGameDownloadTask(gameBean);
            return;
        }

        /**如果已经下载过了 */
        if (downloadInfo.getState() == DownloadState.FINISHED) {
            // An already finished task returns silently, and the listener gets no callback.
            L.e(TAG, "已下载完成");
            return;
        }

        /** 正在下载，不从头下载 */
        if (DownloadManager.isGameDownloading(offlineGameId)) {

            // A running task is not restarted; the listener only gets a zero progress value.
            L.e(TAG, "正在下载...");
            lastWatingTime = System.currentTimeMillis();
            if (listener != null) {
                listener.onProgress(0);
            }
        } else {
            /** 继续下载  */
            downloadInfo.setAutoResume(true);
            // A task that exists but is not running is resumed with auto-resume switched on.
            DownloadManager.resumeDownload(downloadInfo);
        }
    }

    /**
     * 下载预处理
     */
    private void downloadVersionPreCheck(SimpleGameBean gameBean) {
        // Removes offline-mode tasks that are unfinished, whose key differs from the current one
        // and starts with this game's prefix. For example, while version 2 starts, an unfinished
        // version 1 task is removed but a finished one is kept. An empty or null list returns at
        // once.
        List<DownloadInfo> downloadingList = DownloadManager.getDownloadInfoList(DownloadInfo.Type.GAME);
        if (downloadingList == null || downloadingList.isEmpty()) return;
        String offlineGameId = GameBean.assembleOfflinGameId(gameBean.getGameId(), gameBean.getVersion());

        for (DownloadInfo downloadInfo : downloadingList) {
            if (downloadInfo == null) continue;
            /** 不能是本游戏版本 */
            if (downloadInfo.getGameId().equals(offlineGameId)) {
                continue;
            }
            /** 不处理普通游戏下载 */
            if (downloadInfo.getGameDownloadMode() != DownloadInfo.GameDownMode.OFFLINE) {
                continue;
            }

            /** 只删除本游戏其他版本中未下完的任务*/
            if (downloadInfo.getState() == DownloadState.FINISHED || !downloadInfo.getGameId().startsWith(GameBean.assembleOfflinGameId(gameBean.getGameId()))) {
                continue;
            }
            /** 删除其他版本 */
            DownloadManager.removeDownload(downloadInfo);

        }
    }


    //下载任务执行失败
    private void downloadFailed(String failedInfo, Exception e) {
        // Every failure reports code 1003 and the ERROR state with a localized message. The report
        // event is sent even when there is no listener.
        L.e(TAG, failedInfo);
        if (listener != null) {
            listener.result(false, 1003, failedInfo, gameBean, false);
            listener.downloadState(DownloadState.ERROR, BBModuleManager.getContext().getString(R.string.service_offline_download_failed));
        }

        BBGame.getInstance().eventReportDownload(gameBean, startTime, System.currentTimeMillis() - startTime, "触发下载-下载失败", failedInfo);
    }

    /**
     * 接收通知，并处理的方法   指定为异步操作
     * <p>
     * 通知:下载状态变化
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public synchronized void onEventThread(DownloadEvent event) {
        // The method is synchronized with destroy so the fields are not cleared partway through
        // handling, and a null bean ends handling at once.
        if (gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) {
            L.e(TAG, "游戏id为空");
            return;
        }
        if (event.downloadInfo != null && event.downloadInfo.getType() != DownloadInfo.Type.GAME) {
            L.e(TAG, "downloadinfo 异常: " + GsonUtils.toJson(event.downloadInfo));
            return;
        }
        /** 非当前下载的游戏回调*/
        String offLineGameId = GameBean.assembleOfflinGameId(gameBean.getGameId(), gameBean.getVersion());
        // The bus carries events for every download, so only those matching this game and version
        // key go on.
        if (!TextUtils.equals(event.downloadInfo.getGameId(), offLineGameId)) {
            L.d(TAG, "不是当前下载的游戏,不处理   当前游戏 " + offLineGameId + gameBean.getName() + "  下载的游戏id " + event.downloadInfo.getGameId());
            return;
        }
        L.e(TAG, event.downloadInfo.getGameId() + gameBean.getName() + offLineGameId);

        /** 下载完成  */
        if (event.downloadInfo.getState() == DownloadState.FINISHED) {
            // Other versions are removed before the listener hears of success and before the
            // report is sent.
            L.e("计时:  ", "下载完成");
            downloadFinish(event);

            if (listener != null) {
                listener.downloadState(event.downloadInfo.getState(), BBModuleManager.getContext().getString(R.string.service_offline_download_success));

            }
            BBGame.getInstance().eventReportDownload(gameBean, startTime, System.currentTimeMillis() - startTime, "触发下载-下载成功", null);

        } else if (event.downloadInfo.getState() == DownloadState.ERROR) {
            /** 下载异常  */
            downloadFailed("游戏下载失败,原因:" + event.errorMessage, new Exception("游戏下载失败"));

        } else if (event.downloadInfo.getState() == DownloadState.STARTED) {
            /** 正在下载  */
            if (listener != null && event.downloadInfo.getFileLength() > 0) {

                //***************下载  0-50% 安装  50%-100%
                long progressNumber = event.downloadInfo.getProgress() * 100 / event.downloadInfo.getFileLength();
                // Downloading fills 0 to 50 of the progress scale. For example, 30 of 60 units
                // gives 30*100/60 = 50, then 50/2 = 25. Multiplying before dividing keeps integer
                // precision.
                int progress = (int) (progressNumber / 2);
                L.e("计时:  ", "下载进度:" + progress);
                listener.onProgress(progress);

            } else {
                // Reached when the file length is zero or there is no listener; only a log line is
                // written.
                L.e(TAG + "获取的文件总大小为0");
            }

        } else if (event.downloadInfo.getState() == DownloadState.WAITING) {
            /**等待中**/
            // 连续等待回调间隔过短时不重复通知
            if (lastDownloadState == DownloadState.WAITING) {
                // A WAITING event within 200 ms of the last passed-on WAITING is dropped, and
                // lastWatingTime is not moved. For example, waits at 0, 150 and 250 ms notify at 0
                // and 250 only.
                if (System.currentTimeMillis() - lastWatingTime < 200) {
                    lastDownloadState = event.downloadInfo.getState();
                    return;
                }
            }
            lastWatingTime = System.currentTimeMillis();//更新时间

            L.e("计时:  ", "等待中");
            L.e(TAG, "等待下载 " + gameBean.getGameId() + gameBean.getName() + "download: " + event.downloadInfo.getId() + "   " + event.downloadInfo.getDate());
            // 每次等待 回调
            if (listener != null) {
                listener.onProgress(0);
            }

        } else if (event.downloadInfo.getState() == DownloadState.STOPPED) {
            L.e(TAG, "下载停止 " + gameBean.getGameId() + gameBean.getName() + "  download: " + event.isDelete() + event.downloadInfo.getId() + "   " + event.downloadInfo.getDate());
            // The listener gets code 1102 only when offline. The stop report is always sent, with
            // its message chosen by a second connectivity check.
            if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {
                if (listener != null) {
                    listener.result(false, 1102,
                            "网络不好,暂停下载,请检查网络情况", gameBean, false);
                }
            }
            String extraMsG = NetworkUtils.isConnected(BBModuleManager.getContext()) ? "下载被中断" : "网络不好,暂停下载,请检查网络情况";
            BBGame.getInstance().eventReportDownload(gameBean, startTime, System.currentTimeMillis() - startTime, "触发下载-下载中止", extraMsG);

        } else {
            // Any other state is only logged.
            L.e(TAG + "下载时的其他状态");
        }

        // Recorded after every matching event; the throttled WAITING path records it itself before
        // returning.
        lastDownloadState = event.downloadInfo.getState();
    }

    /**
     * Unlike the pre-check, this removes finished tasks of other versions too, keeping only the
     * version that just completed and non-offline downloads.
     */
    private void downloadFinish(DownloadEvent event) {
        if (gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) {
            downloadFailed("游戏id为空", new NullPointerException("游戏id为空"));
            return;
        }
        List<DownloadInfo> downloadingList = DownloadManager.getDownloadInfoList(DownloadInfo.Type.GAME);
        if (downloadingList == null || downloadingList.isEmpty()) return;
        for (DownloadInfo downloadInfo : downloadingList) {
            /** 跳过刚下载完成的版本 */
            if (downloadInfo.getGameId().equals(event.downloadInfo.getGameId())) {
                continue;
            }
            /** 不处理普通游戏下载 */
            if (downloadInfo.getGameDownloadMode() != DownloadInfo.GameDownMode.OFFLINE) {
                continue;
            }
            /** 只处理其他版本的任务*/
            if (!downloadInfo.getGameId().startsWith(GameBean.assembleOfflinGameId(gameBean.getGameId()))) {
                continue;
            }
            /** 删除其他版本 */
            DownloadManager.removeDownload(downloadInfo);
        }
    }

    /**
     * 释放资源
     */
    public synchronized void destroy() {
        // Each early exit in downloadGame ends here, so later events are not delivered until
        // downloadGame registers again.
        EventBus.getDefault().unregister(this);
        listener = null;
        gameBean = null;
        lastDownloadState = null;
    }
}
