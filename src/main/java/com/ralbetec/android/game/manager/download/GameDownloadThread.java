/*
 * Downloads one game's package through DownloadManager, then either has BBGame unzip it or reports
 * it ready, and reports results to an IUpdateListener. downloadGame checks its input and stops
 * other games' unfinished online downloads. It then reports a file already at the save path,
 * starts or resumes a task, or unzips a zip that has already finished downloading. Task updates
 * arrive later as EventBus DownloadEvent and GameDownloadEvent posts, handled on background
 * threads that read the shared gameBean, listener and state fields. Download progress is reported
 * in the 0–50 range and unzip progress from 50 upward. destroy ends the cycle by unregistering
 * from EventBus and network callbacks and clearing the fields.
 */
package com.ralbetec.android.game.manager.download;

import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.bean.GameDownloadEvent;
import com.ralbetec.android.game.bean.SimpleGameBean;
import com.ralbetec.android.game.interfaces.IUnZipListener;
import com.ralbetec.android.game.interfaces.IUpdateListener;
import com.ralbetec.android.game.muiltprocess.ProcessInfoManager;
import com.ralbetec.android.networkchange.BBNetWorkChange;
import com.ralbetec.android.networkchange.port.INetWorkStateChangeListener;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.bean.GameBean;
import com.ralbetec.jalnoren.android.download.event.DownloadEvent;
import com.ralbetec.jalnoren.android.download.state.DownloadState;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.ex.DbException;

/**
 * Also listens for network changes so that a stopped task for the current game resumes when a
 * connection returns.
 */
public class GameDownloadThread implements INetWorkStateChangeListener {
    private static final String TAG = "自研--GameDownloadThread";
    /**
     * Set by downloadGame and nulled by destroy; the event handlers copy it to a local first, so a
     * concurrent destroy can't null it halfway through a handler.
     */
    private SimpleGameBean gameBean;
    private IUpdateListener listener;
    private DownloadState lastDownloadState;
    /**
     * Time of the last WAITING event that was handled (or of finding the game already
     * downloading); with lastDownloadState it drops WAITING repeats within 200 ms.
     */
    private long lastWatingTime =0;
    /**
     * Chooses whether unzipGame calls BBGame.unzipGame or reports success without unzipping.
     */
    private boolean isUnzip;
    /**
     * Base time for the elapsed durations passed to every eventPortStart report.
     */
    private long startTime;
    /**
     * Prefix for report labels, telling a first download from an update of an installed game.
     */
    private String stepStr;
    private boolean hasDownloadStartState;//是否有了开始下载状态，避免重复
    // Events share their DownloadInfo, so an event handled late can read FINISHED too: each
    // finished DownloadInfo starts unzipping once.
    private final AtomicReference<DownloadInfo> finishedDownloadInfo = new AtomicReference<>();


    /**
     * Registers at construction; downloadGame registers again if an earlier destroy had
     * unregistered it, so an instance can be reused.
     */
    public GameDownloadThread() {
        EventBus.getDefault().register(this);
    }


    /**
     * Every early exit calls destroy, so a failed call leaves nothing registered; the network
     * listener is registered only when a download is started, resumed or awaited.
     */
    public void downloadGame(boolean isUnzip, SimpleGameBean gameBean, boolean isForceUpdate, IUpdateListener listener) {
        if (gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) {
            if (listener != null) {
                listener.result(false, 1003, "游戏id为空", gameBean, false);
            }
            destroy();
            return;
        }
        // Without the download module this throws NullPointerException when there is no listener
        // to tell, after clearing state.
        if (BBModuleManager.checkModule("download")==null){
            if(listener==null){
                destroy();
                throw new NullPointerException("下载组件未初始化");
            }
            listener.result(false, 1003, "下载组件未初始化", gameBean, false);
            destroy();
            return;
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        this.isUnzip = isUnzip;
        this.gameBean = gameBean;
        this.listener = listener;
        List<DownloadInfo> downloadInfos = DownloadManager.getDownloadInfoList();

        if (downloadInfos != null) {
            for (DownloadInfo downloadInfo : downloadInfos) {
                if (null == downloadInfo) {
                    continue;
                }
                // Only game tasks whose mode is not OFFLINE are looked at; all other entries are
                // skipped.
                if (!(DownloadInfo.Type.GAME == downloadInfo.getType() && DownloadInfo.GameDownMode.OFFLINE != downloadInfo.getGameDownloadMode())) {
                    continue;
                }
                try {
                    // Unfinished tasks of other games are stopped, and a STOPPED GameDownloadEvent
                    // is posted with that game's id, so an instance tracking that game fails its
                    // download; this instance ignores the event because the id differs.
                    if (!TextUtils.equals(gameBean.getGameId(), downloadInfo.getGameId())) {
                        if (downloadInfo.getState() != DownloadState.FINISHED) {
                            DownloadManager.stopDownload(downloadInfo);
                            EventBus.getDefault().post(
                                    new GameDownloadEvent(DownloadState.STOPPED.value(),
                                            "下载中断", downloadInfo.getGameId()));
                        }
                    }
                } catch (Exception e) {
                    // A failure on one entry is logged and the loop goes on with the rest.
                    L.e(TAG,e);
                }

            }
        }
        startTime=System.currentTimeMillis();

        //首次下载还是更新下载记录
        if(BBGame.getInstance().getLocalGameBean(gameBean.getGameId())!=null){//已有
            this.stepStr="下载新版本小程序包";
        }else{//新下载
            this.stepStr="首次下载小程序包";
        }

        if (TextUtils.isEmpty(gameBean.getUrl())) {
            downloadFailed("无下载链接", new Exception("无下载链接"));
            destroy();
            return;
        }
        L.e("计时:  ","校验版本: "+stepStr);
        String savePath=BBGame.getInstance().getGameDownloadPath(gameBean);
        File saveFile = FileUtils.getFileByPath(savePath);
        // A forced update or a missing file at savePath leads to downloading; otherwise the
        // existing file counts as downloaded and goes straight to downloadSuccess.
        if (isForceUpdate || !FileUtils.isFile(saveFile)) {

            if (!TextUtils.isEmpty(savePath)) {
                L.e("计时:  ","开始下载");
                // Reset so the first STARTED event of this call sends one download report.
                hasDownloadStartState=false;
                BBGame.getInstance().eventPortStart(gameBean,startTime,System.currentTimeMillis()-startTime,stepStr+"-开始","");
                DownloadInfo downloadInfo = DownloadManager.getDownloadInfoByGameId(gameBean.getGameId());
                if (downloadInfo == null) {
                    try {
                        DownloadManager.addGameDownloadTask(gameBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                        downloadFailed("下载组件异常", new Exception("下载组件异常"));
                        destroy();
                        return;
                    }
                } else {
                    // A task for another version is thrown away and replaced; when either version
                    // is empty, isDifferentVersion returns false and the old task is kept.
                    if (isDifferentVersion(gameBean, downloadInfo)) {
                        DownloadManager.removeDownload(downloadInfo);
                        DownloadManager.addGameDownloadTask(gameBean);
                    } else {
                        // A finished task whose zip is still on disk is unzipped without
                        // downloading again.
                        if (downloadInfo.getState() == DownloadState.FINISHED) {
                            // 检查文件是否存在，可能已经被删除了
                            File file = FileUtils.getFileByPath(downloadInfo.getFileSavePath());//下载的zip
                            if (FileUtils.isFile(file) && file.length() > 0) {//文件存在，开始解压
                                // Moving the finished zip to the target name lets a later call
                                // find it at savePath. If the rename fails, the zip is unzipped where
                                // it lies.
                                if (FileUtils.rename( file,saveFile.getName())) {
                                    unzipGame(gameBean, savePath);
                                } else {
                                    //试着使用原来的下载地址解压
                                    unzipGame(gameBean, downloadInfo.getFileSavePath());
                                }
                            } else {
                                // The finished zip is gone or empty, so the task is replaced and
                                // the game is downloaded again.
                                L.e(TAG, "重新下载" + downloadInfo.getGameId() + downloadInfo.getGameName());
                                DownloadManager.removeDownload(downloadInfo);
                                DownloadManager.addGameDownloadTask(gameBean);
                            }
                        } else {

                            // A task that isn't running is resumed; a running one just shows
                            // progress 0 while later events report the rest.
                            if (!DownloadManager.isGameDownloading(gameBean.getGameId())) {
                                downloadInfo.setAutoResume(true);
                                DownloadManager.resumeDownload(downloadInfo);
                            } else {
                                // 正在下载，监听下载进度
                                L.e("计时:  ","正在下载...");
                                lastWatingTime=System.currentTimeMillis();
                                if (listener != null) {
                                    listener.onProgress(0);
                                }
                            }
                        }
                    }
                }

            } else {
                downloadFailed("外部存储不可用", new IOException("外部存储不可用"));
                destroy();
                return;
            }
        } else {
            downloadSuccess(saveFile.getAbsolutePath());
            destroy();
            return;
        }
        // Reached only when a task was added, resumed or awaited, or a finished zip was unzipped;
        // reconnects then resume a STOPPED task.
        BBNetWorkChange.getInstance(BBModuleManager.getContext()).registerPageNetWorkChangeListener(this);
    }

    /**
     * Returns true only when both versions are non-empty and differ, e.g. "1.0" against "1.1"; a
     * missing bean, task or version counts as the same version.
     */
    private boolean isDifferentVersion(GameBean gameBean, DownloadInfo downloadInfo) {
        if (gameBean == null) {
            return false;
        }
        if (downloadInfo == null) {
            return false;
        }

        if (TextUtils.isEmpty(gameBean.getVersion())) {
            return false;
        }

        if (TextUtils.isEmpty(downloadInfo.getGameVersion())) {
            return false;
        }

        return !gameBean.getVersion().equals(downloadInfo.getGameVersion());
    }

    /**
     * Unzips first; when the path is a directory, it then deletes each plain file inside whose
     * name starts with gameId plus "_", skipping one named like the directory itself.
     */
    private void downloadSuccess(String path) {
        if (gameBean != null && !TextUtils.isEmpty(gameBean.getGameId())) {
            unzipGame(gameBean, path);
            File file = FileUtils.getFileByPath(path);
            if (FileUtils.isDir(file)) {
                L.e("计时:  ","下载完成,删除同游戏其他版本...");
                List<File> files = FileUtils.listFilesInDir(path);
                for (File file1 : files) {
                    if (!FileUtils.isFile(file1)||TextUtils.isEmpty(file1.getName())){
                        continue;
                    }
                    if (TextUtils.equals(file.getName(), file1.getName())) {
                        continue;
                    }
                    if (file1.getName().startsWith(gameBean.getGameId() + "_")) {
                        L.e("自研--GameDownloadThread", "删除文件: " + file1.getAbsolutePath());
                        FileUtils.delete(file1);
                    }
                }
                L.e("计时:  ","删除同游戏其他版本完成");
            }

        } else {
            downloadFailed("游戏id为空", new NullPointerException("游戏id为空"));
        }
    }


    /**
     * Always logs; only when a listener is set does it send result code 1003 and a failure report
     * with the message appended.
     */
    private void downloadFailed(String msg, Exception e) {
        L.e("自研--GameDownloadThread", msg);
        if (listener != null) {
            listener.result(false, 1003, msg, gameBean, false);
            BBGame.getInstance().eventPortStart(gameBean,startTime,System.currentTimeMillis()-startTime,stepStr+"-下载失败","1003-包下载失败"+"-"+msg);
        }
    }

    /**
     * Runs on a background EventBus thread; only STOPPED acts, and FINISHED events posted by the
     * DownloadEvent handler pass through here with no effect.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventThread(GameDownloadEvent event) {
        final SimpleGameBean gameBean = this.gameBean;
        if (gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) {
            downloadFailed("游戏id为空", new NullPointerException("游戏id为空"));
            return;
        }
        // Events for other games are ignored, including the STOPPED events this instance posts for
        // games it interrupts.
        if (!TextUtils.equals(event.getGameId(), gameBean.getGameId())) {
            L.d(TAG, "不是当前下载的游戏,不处理   当前游戏 " + gameBean.getGameId() + gameBean.getName() + "  下载的游戏id " + event.getGameId());
            return;
        }
        // With no process info for the game, the whole download is torn down instead of reported.
        if (ProcessInfoManager.getDefault().getAppProcessInfo(gameBean.getGameId()) == null) {
            L.e(TAG, "当前游戏进程不存在");
            destroy();
            return;
        }
        L.e(TAG, event.getGameId() + gameBean.getName() + gameBean.getGameId() + event.getState() + event.getDesc());
        if (event.getState() == DownloadState.STOPPED.value()) {

            // Unregistering first keeps a reconnect from resuming the task being stopped here.
            BBNetWorkChange.getInstance(BBModuleManager.getContext()).unregisterPageNetWorkChangeListener(GameDownloadThread.this);
            try {
                // stopDownload can throw DbException; it is logged and the failure is still
                // reported.
                DownloadManager.stopDownload(DownloadManager.getDownloadInfoByGameId(gameBean.getGameId()));
            } catch (DbException e) {
                L.e(TAG, e);
            }
            downloadFailed(event.getDesc(), new Exception(event.getDesc()));
        }

    }

    /**
     * Runs on a background EventBus thread for each task update and maps the task state to
     * listener calls.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventThread(DownloadEvent event) {
        final SimpleGameBean gameBean = this.gameBean;
        if (gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) {
            downloadFailed("游戏id为空", new NullPointerException("游戏id为空"));
            return;
        }

        // Updates with no DownloadInfo, or for non-game tasks, are logged and dropped.
        if (event.downloadInfo == null || DownloadInfo.Type.GAME != event.downloadInfo.getType()) {
            L.e(TAG, "downloadinfo 异常: " + GsonUtils.toJson(event.downloadInfo));
            return;
        }
        if (!TextUtils.equals(event.downloadInfo.getGameId(), gameBean.getGameId())) {
            L.d(TAG, "不是当前下载的游戏,不处理   当前游戏 " + gameBean.getGameId() + gameBean.getName() + "  下载的游戏id " + event.downloadInfo.getGameId());
            return;
        }
        L.e(TAG, event.downloadInfo.getGameId() + gameBean.getName() + gameBean.getGameId());
        // As in the GameDownloadEvent handler, a missing game process destroys this download.
        if (ProcessInfoManager.getDefault().getAppProcessInfo(gameBean.getGameId()) == null) {
            L.e(TAG, "当前游戏进程不存在");
            destroy();
            return;
        }

        if (event.downloadInfo.getState() == DownloadState.FINISHED) {
            // getAndSet is atomic, so only the first handler to see a given DownloadInfo object as
            // FINISHED goes on; a new task object replaces the stored one and is handled once too.
            if (finishedDownloadInfo.getAndSet(event.downloadInfo) == event.downloadInfo) {
                return;
            }
            L.e("计时:  ","下载完成");
            downloadFinish(event);
            // Tells other subscribers the game finished; this instance's own GameDownloadEvent
            // handler does nothing for FINISHED.
            EventBus.getDefault().post(new GameDownloadEvent(DownloadState.FINISHED.value(),
                    "下载完成", event.downloadInfo.getGameId()));

        } else if (event.downloadInfo.getState() == DownloadState.ERROR) {
            downloadFailed("游戏下载失败,原因:" + event.errorMessage, new Exception("游戏下载失败"));
        }else if (event.downloadInfo.getState() == DownloadState.STARTED) {
            // Sends the download report only once for each downloadGame call.
            if(!hasDownloadStartState){
                BBGame.getInstance().eventPortStart(gameBean,startTime,System.currentTimeMillis()-startTime,stepStr+"-下载","");
                hasDownloadStartState=true;
            }
            if (listener != null && event.downloadInfo.getFileLength() > 0) {
                // Download fills half the bar: 3,000 of 10,000 bytes gives 3000 * 100 / 10000 / 2
                // = 15, and a full download gives 50.
                int current=(int) (event.downloadInfo.getProgress() * 100 / event.downloadInfo.getFileLength() / 2);
                L.e("计时:  ","下载进度:"+current);
                listener.onProgress(current);
            } else {
                L.e("自研--GameDownloadThread获取的文件总大小为0");
            }
        } else if (event.downloadInfo.getState() == DownloadState.WAITING) {
            // Handled at t=1000 ms, a WAITING at t=1150 is dropped and one at t=1250 is handled;
            // dropped events don't move lastWatingTime, so the window counts from the last handled
            // one.
            if (lastDownloadState == DownloadState.WAITING && System.currentTimeMillis() - lastWatingTime < 200) {
                // 短时间内重复的等待事件不处理
                lastDownloadState = event.downloadInfo.getState();
                return;
            }
            lastWatingTime = System.currentTimeMillis();
            L.e("计时:  ","等待中");
            L.e(TAG, "等待下载 " + gameBean.getGameId() + gameBean.getName() +
                    "download: " + event.downloadInfo.getId() + "   " + event.downloadInfo.getDate());
            if (listener != null) {
                listener.onProgress(0);

            }
        } else if (event.downloadInfo.getState() == DownloadState.STOPPED) {
            L.e(TAG, "下载停止 " + gameBean.getGameId() + gameBean.getName() +
                    "  download: " + event.isDelete() + event.downloadInfo.getId() + "   " + event.downloadInfo.getDate());
            //网络状态为断网
            if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {
                if (listener != null) {
                    listener.result(false, 1102, "网络不好,暂停下载,请检查网络情况", gameBean, false);
                }
            }

        } else {
            L.e("自研--GameDownloadThread下载时的其他状态");
        }
        // Records the state for every update that wasn't returned early, for the WAITING check
        // above.
        lastDownloadState = event.downloadInfo.getState();

    }

    /**
     * Renames the finished zip to gameId_version in its directory and passes the resulting path to
     * downloadSuccess, or fails when no usable file is found.
     */
    private void downloadFinish(DownloadEvent event) {
        final SimpleGameBean gameBean = this.gameBean;
        if (gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) {
            downloadFailed("游戏id为空", new NullPointerException("游戏id为空"));
            return;
        }
        File file = FileUtils.getFileByPath(event.downloadInfo.getFileSavePath());
        // Uses the same name as the rename below, including the empty-version default.
        String bakSavePath = file.getParent() + File.separator + gameBean.getGameId() + "_" + (TextUtils.isEmpty(gameBean.getVersion()) ? "0.0.1" : gameBean.getVersion());
        File bakFile = FileUtils.getFileByPath(bakSavePath);//下载的zip
        // Writing the default back into the shared bean makes the later rename, the BBGame path
        // and the saved game info all use the same version.
        if (TextUtils.isEmpty(gameBean.getVersion())) {
            gameBean.setVersion("0.0.1");
        }
        if (FileUtils.isFile(file) && file.length() > 0) {
            //文件存在，开始解压
            //重命名文件
            if (FileUtils.rename(file, gameBean.getGameId() + "_" + gameBean.getVersion())) {
                String newPath = BBGame.getInstance().getGameDownloadPath(gameBean);
                downloadSuccess(newPath);
            } else {
                downloadSuccess(file.getAbsolutePath());
            }
        } else {
            // The zip may already have been renamed, for example on an earlier pass, so the
            // renamed file is used when it exists and isn't empty.
            if (FileUtils.isFile(bakFile) && bakFile.length() > 0) {
                downloadSuccess(bakFile.getAbsolutePath());
            } else {
                downloadFailed("下载失败: 下载的文件大小为0", new Exception("下载失败: 下载的文件大小为0"));
            }

        }

    }


    /**
     * Success stores the unzipped file map, saves the game info and reports code 1; failure
     * reports 1004 and labels the report as a manual stop or an error by the destroyed flag.
     */
    private void unzipGame(final SimpleGameBean gameBean, String path) {
        if (gameBean == null || TextUtils.isEmpty(gameBean.getGameId())) {
            downloadFailed("游戏id为空", new NullPointerException("游戏id为空"));
            return;
        }
        if (isUnzip) {
            BBGame.getInstance().unzipGame(gameBean, path,new IUnZipListener(){
                @Override
                public void result(boolean isSuccess, String code, String msg,Map<String,Long> fileMap, boolean destroyed) {
                        // This callback reads the listener field, so results coming after destroy
                        // reach no listener, although reports to BBGame are still sent.
                        L.d(TAG, "解压: " + isSuccess + code + msg);
                        if (isSuccess) {
                            gameBean.setFileMap(fileMap);
                            BBGame.getInstance().saveGameInfo(gameBean);
                            BBGame.getInstance().eventPortStart(gameBean,startTime,System.currentTimeMillis()-startTime,stepStr+"-下载成功",null);
                            if (listener != null) {
                                listener.result(isSuccess, 1, msg, gameBean,destroyed);
                            }
                        } else {
                            if (destroyed){//手动中止
                                BBGame.getInstance().eventPortStart(gameBean,startTime,System.currentTimeMillis()-startTime,stepStr+"-下载中止","1004-包解压中止");
                            }else{//异常
                                //解压失败
                                BBGame.getInstance().eventPortStart(gameBean,startTime,System.currentTimeMillis()-startTime,stepStr+"-下载失败","1004-包解压失败"+"-"+msg);
                            }

                            if (listener != null) {
                                listener.result(isSuccess, 1004, msg, gameBean,destroyed);
                            }
                        }

                }

                @Override
                public void onProgress(int position) {
                    if (listener != null) {
                        // Unzip fills the second half of the bar: position 40 gives 50 + 40 / 2 =
                        // 70.
                        listener.onProgress(50+position/2);
                    }
                }
            });

        } else {
            // Without unzipping, the downloaded file is left as is and the call counts as a
            // success with code 1.
            BBGame.getInstance().eventPortStart(gameBean,startTime,System.currentTimeMillis()-startTime,stepStr+"-下载成功",null);
            if (listener!=null){
                listener.result(true, 1, "下载完成,未解压",gameBean, false);
            }

        }

    }


    /**
     * Unregisters from EventBus and network changes and clears the per-download fields;
     * downloadGame must run again before this instance does any more work.
     */
    public void destroy() {
        EventBus.getDefault().unregister(this);
        listener = null;
        gameBean = null;
        stepStr = null;
        lastDownloadState = null;
        BBNetWorkChange.getInstance(BBModuleManager.getContext()).unregisterPageNetWorkChangeListener(GameDownloadThread.this);
    }

    /**
     * A netType of 0 (no network) is ignored; on any other type, a STOPPED task for the current
     * game is resumed, and other states are left alone.
     */
    @Override
    public void netWorkStateChangeCallback(int code, int netType) {
        L.d(TAG, "网络变化  " + code + "  " + netType);
        if (0 == netType) {
            //没有网络时 do nothing
        } else {
            // Returns when destroy has already cleared the game.
            if (null == gameBean || TextUtils.isEmpty(gameBean.getGameId())) {
                return;
            }

            DownloadInfo temp = DownloadManager.getDownloadInfoByGameId(gameBean.getGameId());
            if (null != temp) {
                L.d(TAG, "下载状态判断  " + temp.getState().toString());
                if (DownloadState.STOPPED == temp.getState()) {
                    DownloadManager.resumeDownload(temp);
                }

            }
        }
    }
}
