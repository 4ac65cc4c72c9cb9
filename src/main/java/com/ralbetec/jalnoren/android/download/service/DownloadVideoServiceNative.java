/*
 * Routes video download commands to one of two engines: an xUtils HTTP request for plain files, or
 * the M3U8Downloader singleton for HLS streams, chosen per task by its file type.
 * setServicePresenter must run before anything else, because it copies the presenter's database
 * and config into fields, builds the request thread pool and registers the shared m3u8 listener.
 * Tasks are shared with the presenter through its videoDownloadInfoList and downloadInfoList, and
 * running plain-file requests are kept in callbackMap so that stop and error calls can cancel
 * them. State changes are announced as DownloadEvent on EventBus. When
 * DownloadManager.isRecommend() is true they are saved asynchronously on the presenter's database
 * scheduler, and otherwise they are saved synchronously through db.
 */
package com.ralbetec.jalnoren.android.download.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.jalnoren.android.download.DownloadAlbumBean;
import com.ralbetec.jalnoren.android.download.DownloadConfig;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.callback.DownloadCallback;
import com.ralbetec.jalnoren.android.download.callback.ManagerCallBack;
import com.ralbetec.jalnoren.android.download.callback.ManagerM3u8CallBack;
import com.ralbetec.jalnoren.android.download.event.DownloadEvent;
import com.ralbetec.jalnoren.android.download.ifs.IDownloadVideoListener;
import com.ralbetec.jalnoren.android.download.state.DownloadState;
import com.ralbetec.jalnoren.android.download.util.DownloadUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import jaygoo.library.m3u8downloader.M3U8Downloader;
import jaygoo.library.m3u8downloader.M3U8DownloaderConfig;

import org.greenrobot.eventbus.EventBus;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 原生下载逻辑中转
 */
public class DownloadVideoServiceNative implements IDownloadVideoListener {

    /**
     * Keyed by DownloadInfo equality. addMp4VideoTask puts an entry in, and stop, error and resume
     * look it up, either to cancel the request or to tell whether it is still running. HLS tasks
     * are never added, so for them those lookups always miss.
     */
    private final ConcurrentHashMap<DownloadInfo, DownloadCallback> callbackMap = new ConcurrentHashMap<>(6);
    /**
     * Passed to every plain-file request, so the number of transfers running at once is bounded by
     * dbConfig.getVideoMaxThread().
     */
    private Executor audioExecutor;
    /**
     * One listener instance serves every HLS task. Each task is registered in it by download URL
     * before M3U8Downloader starts that URL.
     */
    private ManagerM3u8CallBack mManagerM3u8CallBack;
    private DbManager db;
    private DownloadConfig dbConfig;
    private DownloadServicePresenter mServicePresenter;

    /**
     * The order matters: dbConfig must be set before the pool is sized from it, and
     * mManagerM3u8CallBack must exist before initM3u8Downloader registers it. Calling this again
     * builds a new pool and a new listener and registers the new listener.
     */
    @Override
    public void setServicePresenter(DownloadServicePresenter presenter) {
        mServicePresenter = presenter;
        dbConfig = mServicePresenter.getDbConfig();
        db = mServicePresenter.getDb();
        //线程池，可重用的固定大小的线程池大小
        audioExecutor = new PriorityExecutor(dbConfig.getVideoMaxThread(), true);
        mManagerM3u8CallBack = new ManagerM3u8CallBack();
        initM3u8Downloader();
    }

    @Override
    public boolean checkFile(DownloadInfo downloadInfo) {
        return FileUtils.isFileExists(downloadInfo.getFileSavePath());
    }

    @Override
    public void errorAllDownload(DownloadInfo info) {
        if (null == info) return;
        Log.i("DownloadNet", "DownloadVideoNative errorAllDownload ");
        if (info.getState() == DownloadState.STARTED
                || info.getState() == DownloadState.WAITING) {
            Log.i("DownloadNet", "DownloadVideoNative errorAllDownload start");
            if (isHlsDownload(info.getFileType())) {
                M3U8Downloader.getInstance().cancel(info.getDownloadUrl());
            } else {
                Callback.Cancelable cancelable = callbackMap.get(info);
                if (null != cancelable) {
                    cancelable.cancel();
                }
            }
            info.setState(DownloadState.ERROR);
            try {
                if (DownloadManager.isRecommend()) {
                    saveOrUpdate(info);
                } else{
                    db.saveOrUpdate(info);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns true only when a new record was built and handed on without a DbException. It
     * returns false for a null URL, for a DB failure, and when a record already exists for
     * sourceId plus language, even when that record was just resumed because it was STOPPED or
     * ERROR. A null or empty language is turned into "" so that the lookup key matches what is
     * stored.
     */
    @Override
    public boolean addVideoDownloadTask(DownloadAlbumBean downloadAlbumBean, String sourceId, String videoName, String iconPath,
                                        String downloadUrl, final String videoToken, int type, String typeName, final int no,
                                        int headDuration, int footDuration, String language, String sysTag) {
        if (downloadUrl == null) return false;
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        //首先查询数据库是否已经存在
        DownloadInfo downLoadInfo = mServicePresenter.getDownloadInfoBySourceId(sourceId, language);
        if (downLoadInfo != null) { //如果数据库中已经存在,停止或出错的继续下载
            switch (downLoadInfo.getState()) {
                case STOPPED:
                case ERROR:
                    resumeDownload(downLoadInfo);
                    break;
                default:
                    break;
            }
            return false;
        }
        String savePath = dbConfig.getVideoSavePath();
        // Here the path is built with type 0, while addVideoDownloadFromAction passes the caller's
        // type.
        savePath = DownloadUtil.getVideoDownLoadPath(savePath, sourceId, 0, language);
        L.e("test", "addVideoDownloadTask=" + savePath);
        Log.i("DownloadNet", "DownloadVideoNative addVideoDownloadTask");
        File file = new File(savePath);
        // No record exists for this sourceId, so any file already at the target path is not
        // tracked and is removed before the new download writes there.
        if (file.exists()) {
            file.delete();
        }
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setDownloadUrl(downloadUrl);
        downloadInfo.setAutoRename(false);
        downloadInfo.setAutoResume(true);
        downloadInfo.setType(DownloadInfo.Type.VIDEO);
        downloadInfo.setFileName(sourceId);
        downloadInfo.setFileSavePath(savePath);
        downloadInfo.setIconPath(iconPath);
        downloadInfo.setSourceId(sourceId);
        downloadInfo.setVideoToken(videoToken);
        downloadInfo.setVideoName(videoName);
        downloadInfo.setVideoType(type);
        downloadInfo.setVideoDefinition(typeName);
        downloadInfo.setNeedResumeDown(false);
        downloadInfo.setDownloadType("native");
        downloadInfo.setNo(no);
        downloadInfo.setHeadDuration(headDuration);
        downloadInfo.setFootDuration(footDuration);
        downloadInfo.setSysTag(sysTag);
        // downloadAlbumBean is read without a null check, so it must not be null.
        downloadInfo.setAlbumType(downloadAlbumBean.getAlbumType());
        downloadInfo.setAlbumId(downloadAlbumBean.getAlbumId());
        downloadInfo.setAlbumName(downloadAlbumBean.getAlbumName());
        downloadInfo.setAlbumImage(downloadAlbumBean.getAlbumImage());
        downloadInfo.setAlbumDescribe(downloadAlbumBean.getAlbumDescribe());
        downloadInfo.setAlbumSource(downloadAlbumBean.getAlbumSource());
        downloadInfo.setPrice(downloadAlbumBean.getPrice());
        downloadInfo.setLanguage(language);
        downloadInfo.setVipPrice(downloadAlbumBean.getVipPrice());
        try {
            // The overload that takes a DownloadInfo adds the task to the presenter lists, starts
            // the engine and stores the binding id. A DbException from it makes this method return
            // false.
            addVideoDownloadTask(downloadInfo);
            return true;
        } catch (DbException e) {
            return false;
        }
    }

    /**
     * File type 1 goes to M3U8Downloader. Every other value goes to the xUtils HTTP request.
     */
    private void addVideoTask(final DownloadInfo downloadInfo) {
        if (isHlsDownload(downloadInfo.getFileType())) {
            addM3u8VideoTask(downloadInfo);
        } else {
            addMp4VideoTask(downloadInfo);
        }
    }

    /**
     * x.http().get returns at once and the transfer runs on audioExecutor. The returned Cancelable
     * is given to the callback and the callback is stored in callbackMap, so the transfer can
     * later be cancelled either from inside the callback or by stopDownload. A failed request is
     * retried up to 2 more times.
     */
    private void addMp4VideoTask(DownloadInfo downloadInfo) {
        ManagerCallBack managerCallBack = new ManagerCallBack(downloadInfo);
        RequestParams requestParams = new RequestParams(downloadInfo.getDownloadUrl());
        //设置断点续传
        requestParams.setAutoResume(downloadInfo.isAutoResume());
        requestParams.setAutoRename(downloadInfo.isAutoRename());
        requestParams.setSaveFilePath(downloadInfo.getFileSavePath());
        requestParams.setExecutor(audioExecutor);
        requestParams.setMaxRetryCount(2);
        requestParams.setCancelFast(true);
        //获取当前下载请求的cancelable
        Callback.Cancelable cancelable = x.http().get(requestParams, managerCallBack);
        managerCallBack.setCancelable(cancelable);
        callbackMap.put(downloadInfo, managerCallBack);
        Log.i("Log_download", "DownloadVideoNative downloadInfo setState waitting");
        downloadInfo.setState(DownloadState.WAITING);
        EventBus.getDefault().post(new DownloadEvent(downloadInfo));
    }

    /**
     * The task is added to the shared listener before download starts, so that listener events for
     * this URL can find their DownloadInfo. WAITING is set before the call. If download returns
     * true the state stays WAITING, and if it returns false the state becomes ERROR. Either way
     * exactly one event is posted.
     */
    private void addM3u8VideoTask(final DownloadInfo downloadInfo) {
        mManagerM3u8CallBack.add(downloadInfo.getDownloadUrl(), downloadInfo);
        Log.i("Log_download", "DownloadVideoNative downloadInfo setState waitting");
        downloadInfo.setState(DownloadState.WAITING);
        boolean isSuccess = M3U8Downloader.getInstance().download(downloadInfo.getDownloadUrl(), downloadInfo.getId());
        Log.i("Log_download", "m3u8 addVideoTask isSuccess = " + isSuccess);
        if (isSuccess) {
            downloadInfo.setState(DownloadState.WAITING);
        } else {
            downloadInfo.setState(DownloadState.ERROR);
        }
        EventBus.getDefault().post(new DownloadEvent(downloadInfo));
    }

    /**
     * Timeouts are given in milliseconds (10000 = 10 s), and the m3u8 engine uses 3 threads of its
     * own, separate from the getVideoMaxThread pool.
     */
    private void initM3u8Downloader() {
        String saveDir = dbConfig.getVideoSavePath();
        M3U8DownloaderConfig.build(BBModuleManager.getContext().getApplicationContext())
                .setSaveDir(saveDir)
                .setConnTimeout(10000)
                .setReadTimeout(10000)
                .setThreadCount(3)
                .setDebugMode(true);
        M3U8Downloader.getInstance().setOnM3U8DownloadListener(mManagerM3u8CallBack);
    }

    /**
     * Does nothing here, because engine setup happens in setServicePresenter.
     */
    @Override
    public void init(Context context) {
        // 不需要处理
    }

    @Override
    public boolean isInitSuccess() {
        // Always reports success, since this class has no setup step of its own that can fail.
        return true;
    }

    @Override
    public void onDestroy() {
        // 不需要处理
    }

    /**
     * The two modes run their steps in a different order. In recommend mode the task is listed
     * before it starts, and the binding id is written asynchronously, so DB errors are only
     * printed. Otherwise the task starts first, a second DownloadEvent is posted after the one
     * from addVideoTask, and db.saveBindingId runs synchronously, so its DbException reaches the
     * caller after the task is already running and listed.
     */
    @Override
    public void addVideoDownloadTask(DownloadInfo downloadInfo) throws DbException {
        if (downloadInfo == null) return;
        Log.i("DownloadNet", "DownloadVideoNative addVideoDownloadFromTask");
        if (DownloadManager.isRecommend()) {
            mServicePresenter.videoDownloadInfoList.add(downloadInfo);
            mServicePresenter.downloadInfoList.add(downloadInfo);
            addVideoTask(downloadInfo);
            saveBindingId(downloadInfo);
            mServicePresenter.refreshDownloadCountChangeListener(DownloadInfo.Type.VIDEO);
        } else {
            addVideoTask(downloadInfo);
            mServicePresenter.videoDownloadInfoList.add(downloadInfo);
            mServicePresenter.downloadInfoList.add(downloadInfo);
            EventBus.getDefault().post(new DownloadEvent(downloadInfo));
            db.saveBindingId(downloadInfo);
            mServicePresenter.refreshDownloadCountChangeListener(DownloadInfo.Type.VIDEO);
        }
    }

    @Override
    public void addVideoDownloadFromAction(DownloadAlbumBean downloadAlbumBean, String actionId, String policyId, String videoName, String videoIcon,
                                           String videoToken, int videoId, String typeName, String filePath,
                                           long fileLength, int no, int type, DownloadState state, int publishType, String language, int duration,
                                           String sysTag) {
        // Forwards with an empty videoPlatform.
        addVideoDownloadFromAction(downloadAlbumBean, actionId, policyId, videoName, videoIcon, videoToken, videoId, typeName, filePath,
                fileLength, no, type, state, publishType, language, duration, sysTag, "");
    }

    /**
     * Only records the task and does not start a download; a later resumeDownload call starts it.
     * It reuses the record for actionId plus language if one exists and overwrites its fields,
     * resetting progress to 0 and taking the caller's state. type becomes the file type, so
     * passing 1 sends later resumes through M3U8Downloader, while videoId is stored as the video
     * type. A file at the default path is deleted only when filePath is empty.
     */
    @Override
    public void addVideoDownloadFromAction(DownloadAlbumBean downloadAlbumBean, String actionId, String policyId, String videoName, String videoIcon,
                                           String videoToken, int videoId, String typeName, String filePath,
                                           long fileLength, int no, int type, DownloadState state, int publishType, String language, int duration,
                                           String sysTag, String videoPlatform) {
        String savePath = filePath;
        if (TextUtils.isEmpty(filePath)) {
            String defaultSavePath = dbConfig.getVideoSavePath();
            savePath = DownloadUtil.getVideoDownLoadPath(defaultSavePath, actionId, type, language);
            File file = new File(savePath);
            if (file.exists()) {
                file.delete();
            }
        }
        if (TextUtils.isEmpty(language)) {
            language = "";
        }
        DownloadInfo downloadInfo = mServicePresenter.getDownloadInfoBySourceId(actionId, language);
        if (downloadInfo == null) {
            downloadInfo = new DownloadInfo();
        }
        downloadInfo.setDownloadPolicyId(policyId);
        downloadInfo.setDuration(duration);
        downloadInfo.setAutoRename(false);
        downloadInfo.setAutoResume(true);
        downloadInfo.setType(DownloadInfo.Type.VIDEO);
        downloadInfo.setFileName(actionId);
        downloadInfo.setFileSavePath(savePath);
        downloadInfo.setIconPath(videoIcon);
        downloadInfo.setSourceId(actionId);
        downloadInfo.setVideoToken(videoToken);
        downloadInfo.setVideoName(videoName);
        downloadInfo.setVideoType(videoId);
        downloadInfo.setVideoDefinition(typeName);
        downloadInfo.setFileLength(fileLength);
        downloadInfo.setProgress(0L);
        downloadInfo.setState(state);
        downloadInfo.setDownloadType("native");
        downloadInfo.setNo(no);
        downloadInfo.setFileType(type);
        downloadInfo.setPublishType(publishType);
        downloadInfo.setSysTag(sysTag);
        downloadInfo.setBundleType(videoPlatform);
        downloadInfo.setAlbumType(downloadAlbumBean.getAlbumType());
        downloadInfo.setAlbumId(downloadAlbumBean.getAlbumId());
        downloadInfo.setAlbumName(downloadAlbumBean.getAlbumName());
        downloadInfo.setAlbumImage(downloadAlbumBean.getAlbumImage());
        downloadInfo.setAlbumDescribe(downloadAlbumBean.getAlbumDescribe());
        downloadInfo.setAlbumSource(downloadAlbumBean.getAlbumSource());
        downloadInfo.setPrice(downloadAlbumBean.getPrice());
        downloadInfo.setLanguage(language);
        downloadInfo.setVipPrice(downloadAlbumBean.getVipPrice());
        mServicePresenter.saveDownloadInfo(downloadInfo);
        mServicePresenter.refreshDownloadCountChangeListener(DownloadInfo.Type.VIDEO);
    }

    /**
     * This class does nothing for this kind of action.
     */
    @Override
    public void addVideoDownloadFromMangoAction(DownloadAlbumBean downloadAlbumBean, String actionId, String policyId, String videoName, String videoIcon,
                                                String videoToken, String vId, int ccid, String filePath,
                                                long fileLength, int no, DownloadState state, int type, int headDuration, String sysTag, String videoPlatform) throws DbException {
        // 不需要处理
    }

    /**
     * This class does nothing for this kind of action.
     */
    @Override
    public void addVideoDownloadFromYoukuAction(DownloadAlbumBean downloadAlbumBean, String actionId, String policyId, String videoName, String videoIcon,
                                                String videoToken, int videoId, String videoDefinition, String filePath,
                                                long fileLength, int no, DownloadState state, int type, String sysTag, String videoPlatform) {
        // 不需要处理
    }

    /**
     * No update is made here.
     */
    @Override
    public void updateVideoDownloadInfo(DownloadInfo downloadInfo) {
        // 不需要处理
    }

    /**
     * Restarts the task only if it is a VIDEO that is not FINISHED and is not already running. For
     * example, a STOPPED task is restarted, and a WAITING plain-file task found in callbackMap is
     * skipped. A WAITING HLS task is restarted, because HLS tasks are never in callbackMap. A
     * blank URL leaves the task untouched, and the resume flag is not cleared in that case.
     */
    @Override
    public void resumeDownload(DownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(downloadInfo.getDownloadUrl())) {
            return;
        }
        Log.i("DownloadNet", "DownloadVideoNative resumeDownload");
        // Clears the interrupt flag in memory before restarting. resumeAllVideoInterrupt then
        // saves the cleared flag.
        downloadInfo.setNeedResumeDown(false);
        if (downloadInfo.getType() == DownloadInfo.Type.VIDEO && downloadInfo.getState() != DownloadState.FINISHED
                && !((downloadInfo.getState() == DownloadState.STARTED || downloadInfo.getState() == DownloadState.WAITING)
                        && callbackMap.containsKey(downloadInfo))) {
            addVideoTask(downloadInfo);
        }
    }

    @Override
    public void resumeAllVideoDownload() {
        // Skips entries with a Mango or Youku id; resumeDownload itself filters out finished and
        // already-running tasks.
        for (DownloadInfo downloadInfo : mServicePresenter.videoDownloadInfoList) {
            if (isNativeDownloadInfo(downloadInfo)) {
                Log.i("DownloadNet", "DownloadVideoNative resumeAllVideoDownload");
                resumeDownload(downloadInfo);
            }
        }
    }

    @Override
    public void resumeAllVideoInterrupt() {
        // Picks only tasks that stopDownloadInterrupt flagged. The cleared flag is saved even when
        // resumeDownload returned early because the URL was blank.
        for (DownloadInfo downloadInfo : mServicePresenter.videoDownloadInfoList) {
            if (isNativeDownloadInfo(downloadInfo) && isNeedResumeDown(downloadInfo)) {
                Log.i("DownloadNet", "DownloadVideoNative resumeAllVideoInterrupt");
                resumeDownload(downloadInfo);
                try {
                    if (DownloadManager.isRecommend()) {
                        saveOrUpdate(downloadInfo);
                    } else {
                        db.saveOrUpdate(downloadInfo);
                    }
                } catch (DbException e) {
                    Log.i("DownloadNet", " DbException " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void removeDownload(DownloadInfo downInfo) {
        // Source files are deleted by default.
        removeDownload(downInfo, true);
    }

    @Override
    public void removeDownload(DownloadInfo downInfo, boolean deleteSourceFile) {
        if (downInfo == null) return;
        Log.i("DownloadNet", "DownloaoadVideoNative removeDownload");
        // Tasks of any type other than VIDEO are ignored.
        if (downInfo.getType() == DownloadInfo.Type.VIDEO) {
            removeDownload(downInfo, mServicePresenter.videoDownloadInfoList, deleteSourceFile);
        }
    }

    @Override
    public void removeAllVideoDownload() {
        // For each native entry, in order: stop or mark it STOPPED, delete its row, drop it from
        // the combined list, then delete its files. If stopDownload throws, db.delete is skipped,
        // but the list removal and the file deletion still happen.
        for (DownloadInfo downloadInfo : mServicePresenter.videoDownloadInfoList) {
            if (!isNativeDownloadInfo(downloadInfo)) continue;
            try {
                if (downloadInfo.getState() == DownloadState.WAITING
                        || downloadInfo.getState() == DownloadState.STARTED) {
                    //先停止下载 都则会出错
                    stopDownload(downloadInfo);
                } else {
                    downloadInfo.setState(DownloadState.STOPPED);
                    EventBus.getDefault().post(new DownloadEvent(downloadInfo));
                }
                db.delete(downloadInfo);
            } catch (DbException e) {
                e.printStackTrace();
            }
            // Only the combined list changes here. videoDownloadInfoList, which this loop walks,
            // keeps its entries.
            mServicePresenter.downloadInfoList.remove(downloadInfo);
            if (isHlsDownload(downloadInfo.getFileType())) {
                FileUtils.delete(downloadInfo.getFileSavePath());
            } else {
                // For a plain file, the finished file is deleted if it exists; otherwise the
                // partial file with the .tmp suffix is deleted.
                if (FileUtils.isFileExists(downloadInfo.getFileSavePath())) {
                    FileUtils.delete(downloadInfo.getFileSavePath());
                } else {
                    FileUtils.delete(downloadInfo.getFileSavePath() + ".tmp");
                }
            }
        }
    }

    @Override
    public void parseVideoDownloadTask(String publishId, String downloadPlatform) {
        if (TextUtils.isEmpty(publishId)) {
            return;
        }
        if (TextUtils.isEmpty(downloadPlatform)) {
            downloadPlatform = "";
        }
        DownloadInfo downLoadInfo = mServicePresenter.getDownloadInfoBySourceId(publishId, downloadPlatform);
        if (downLoadInfo == null || downLoadInfo.getDownloadUrl() == null) {
            L.i("DownloadVideoService", "download url is null, so parseVideo is Failure");
        } else {
            try {
                stopDownload(downLoadInfo);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Works in two phases. The first phase runs for any native task: it stops the task or marks it
     * STOPPED, posts a delete event and stops the HLS engine. The second phase runs only if the
     * task is in the given list: it deletes the DB row, removes the task from both lists and
     * deletes its files. For example, a FINISHED mp4 removed with deleteSouceFile false is set to
     * STOPPED, its row is deleted and its file kept, and then it is set back to FINISHED for
     * updateDownloadAlbumBean.
     */
    private void removeDownload(DownloadInfo downInfo, List<DownloadInfo> downloadInfoList, boolean deleteSouceFile) {
        // Captured before the first phase, because that phase overwrites the state with STOPPED.
        boolean isFinished = false;
        if (downInfo != null && DownloadState.FINISHED == downInfo.getState()) {
            isFinished = true;
        }
        if (isNativeDownloadInfo(downInfo)) {
            try {
                Log.i("DownloadNet", "DownloadVideoNative removeDownload 111 ");
                if (downInfo.getState() == DownloadState.WAITING
                        || downInfo.getState() == DownloadState.STARTED) {
                    stopDownload(downInfo);
                } else {
                    downInfo.setState(DownloadState.STOPPED);
                }
                EventBus.getDefault().post(new DownloadEvent(downInfo).setDelete(true));
                if (isHlsDownload(downInfo.getFileType())) {
                    if (deleteSouceFile) {
                        // For HLS, deleteSouceFile chooses between cancelAndDelete and a plain
                        // cancel.
                        M3U8Downloader.getInstance().cancelAndDelete(downInfo.getDownloadUrl(), null);
                    } else {
                        M3U8Downloader.getInstance().cancel(downInfo.getDownloadUrl());
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        if (downloadInfoList.contains(downInfo) && isNativeDownloadInfo(downInfo)) {
            try {
                Log.i("DownloadNet", "DownloadVideoNative removeDownload 222 ");
                db.delete(downInfo);
                downloadInfoList.remove(downInfo);
                mServicePresenter.downloadInfoList.remove(downInfo);
                if (isHlsDownload(downInfo.getFileType())) {
                    if (deleteSouceFile) {
                        FileUtils.delete(downInfo.getFileSavePath());
                    }
                } else {
                    if (FileUtils.isFileExists(downInfo.getFileSavePath())) {
                        if (deleteSouceFile) {
                            FileUtils.delete(downInfo.getFileSavePath());
                        }
                    } else {
                        FileUtils.delete(downInfo.getFileSavePath() + ".tmp");
                    }
                }
                mServicePresenter.refreshDownloadCountChangeListener(downInfo.getType());
                if (isFinished) {
                    downInfo.setState(DownloadState.FINISHED);
                    mServicePresenter.updateDownloadAlbumBean(downInfo);
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stopDownload(DownloadInfo downloadInfo) throws DbException {
        if (downloadInfo == null) return;
        Log.i("DownloadNet", "DownloadVideoNative stopDownload");
        if (isHlsDownload(downloadInfo.getFileType())) {
            if (downloadInfo.getState() == DownloadState.STARTED || downloadInfo.getState() == DownloadState.WAITING) {
                Log.i("DownloadNet", "DownloadVideoNative stopDownload start");
                M3U8Downloader.getInstance().pause(downloadInfo.getDownloadUrl());
                downloadInfo.setState(DownloadState.STOPPED);
                downloadInfo.setNeedResumeDown(false);
                EventBus.getDefault().post(new DownloadEvent(downloadInfo));
                if (DownloadManager.isRecommend()) {
                    saveOrUpdate(downloadInfo);
                } else {
                    db.saveOrUpdate(downloadInfo);
                }
            }
        } else {
            if (downloadInfo.getState() == DownloadState.STARTED || downloadInfo.getState() == DownloadState.WAITING) {
                Log.i("DownloadNet", "DownloadVideoNative stopDownload start");
                Callback.Cancelable cancelable = callbackMap.get(downloadInfo);
                if (null != cancelable) {
                    cancelable.cancel();
                }
                downloadInfo.setState(DownloadState.STOPPED);
                downloadInfo.setNeedResumeDown(false);
                EventBus.getDefault().post(new DownloadEvent(downloadInfo));
                if (DownloadManager.isRecommend()) {
                    saveOrUpdate(downloadInfo);
                } else {
                    db.saveOrUpdate(downloadInfo);
                }
            }
        }
    }

    @Override
    public void stopDownloadInterrupt(DownloadInfo downloadInfo) throws DbException {
        if (downloadInfo == null) return;
        Log.i("DownloadNet", "DownloadVideoNative stopDownloadInterrupt ");
        if (isHlsDownload(downloadInfo.getFileType())) {
            if (downloadInfo.getState() == DownloadState.STARTED || downloadInfo.getState() == DownloadState.WAITING) {
                Log.i("DownloadNet", "DownloadVideoNative stopDownloadInterrupt start");
                downloadInfo.setState(DownloadState.STOPPED);
                downloadInfo.setNeedResumeDown(true);
                M3U8Downloader.getInstance().pauseDownloadInterrupt(downloadInfo.getDownloadUrl());
                if (DownloadManager.isRecommend()) {
                    saveOrUpdate(downloadInfo);
                } else {
                    db.saveOrUpdate(downloadInfo);
                }
            }
        } else {
            if (downloadInfo.getState() == DownloadState.STARTED || downloadInfo.getState() == DownloadState.WAITING) {
                Log.i("DownloadNet", "DownloadVideoNative stopDownloadInterrupt start");
                downloadInfo.setState(DownloadState.STOPPED);
                downloadInfo.setNeedResumeDown(true);
                Callback.Cancelable cancelable = callbackMap.get(downloadInfo);
                if (null != cancelable) {
                    cancelable.cancel();
                }
                if (DownloadManager.isRecommend()) {
                    saveOrUpdate(downloadInfo);
                } else {
                    db.saveOrUpdate(downloadInfo);
                }
            }
        }
    }

    @Override
    public void stopAllVideoDownload() {
        // A DbException for one task is printed and the loop goes on with the next task.
        for (DownloadInfo downloadInfo : mServicePresenter.videoDownloadInfoList) {
            if (!isNativeDownloadInfo(downloadInfo)) continue;
            try {
                stopDownload(downloadInfo);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stopAllVideoInterrupt() {
        // A DbException for one task is printed and the loop goes on with the next task.
        for (DownloadInfo downloadInfo : mServicePresenter.videoDownloadInfoList) {
            if (!isNativeDownloadInfo(downloadInfo)) continue;
            try {
                Log.i("DownloadNet", "DownloadVideoNative stopAllVideoInterrupt");
                stopDownloadInterrupt(downloadInfo);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public DownloadInfo getDownloadInfoByYoukuId(String videoId, String yoUkuId) {
        // No lookup happens here; the result is always null.
        return null;
    }

    @Override
    public void stopAllDownload() {
        // Video is the only kind handled here, so stopping everything means stopping all video
        // downloads.
        stopAllVideoDownload();
    }

    @Override
    public void stopAllInterrupt() {
        stopAllVideoInterrupt();
    }

    /**
     * 是否为原生下载
     *
     * @param info DownLoadInfo
     * @return true or false
     */
    private boolean isNativeDownloadInfo(DownloadInfo info) {
        // A task counts as native only when both getMgVideoId and getYoukuId are empty. A null
        // info fails here.
        return TextUtils.isEmpty(info.getMgVideoId()) && TextUtils.isEmpty(info.getYoukuId());
    }

    private boolean isNeedResumeDown(DownloadInfo info) {
        return info.isNeedResumeDown();
    }

    /**
     * Each call runs on the presenter's database thread, and the method returns before the write
     * completes. A failure in db is not reported to the caller.
     */
    private void saveBindingId(final Object info) {
        Observable
                .just(info)
                .subscribeOn(mServicePresenter.getDbScheduler())
                .observeOn(mServicePresenter.getDbScheduler())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        db.saveBindingId(info);
                        return true;
                    }
                })
                .subscribe(o -> { }, Throwable::printStackTrace);
    }

    /**
     * Works like saveBindingId: the write is queued on the database scheduler and failures are
     * only printed. The write reads the fields of the info object when it runs, so any state
     * change made after this call and before the write is included.
     */
    private void saveOrUpdate(final Object info) {
        Observable
                .just(info)
                .subscribeOn(mServicePresenter.getDbScheduler())
                .observeOn(mServicePresenter.getDbScheduler())
                .map(new Function<Object, Object>() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        db.saveOrUpdate(info);
                        return true;
                    }
                })
                .subscribe(o -> { }, Throwable::printStackTrace);
    }


    // 文件类型 1 为 HLS(m3u8)
    private boolean isHlsDownload(int fileType) {
        // Any other value, including 0, sends the task through the xUtils HTTP path.
        return fileType == 1;
    }

}
