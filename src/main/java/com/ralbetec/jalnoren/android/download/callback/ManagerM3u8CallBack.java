/*
 * Acts as one M3U8 download listener shared by many downloads. Each task is mapped back to its
 * DownloadInfo by the task URL registered through add, and that record is saved through
 * DownloadManager after each state change. Events for URLs that were never added are ignored.
 * onDownloadPrepare marks the item waiting and checks free space, onDownloadProgress records
 * progress, length and speed, and the pause, error and success events settle the final state.
 * isStorageLow is one field for all tasks of this listener, so a pause is judged by the storage
 * check of the most recent prepare, whichever task it was for.
 */
package com.ralbetec.jalnoren.android.download.callback;

import android.util.ArrayMap;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.android.util.SDCardUtils;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.state.DownloadState;

import jaygoo.library.m3u8downloader.OnM3U8DownloadListener;
import jaygoo.library.m3u8downloader.bean.M3U8Task;

import org.xutils.x;

public class ManagerM3u8CallBack extends OnM3U8DownloadListener {
    /**
     * Keyed by playlist URL. A second add with the same URL replaces the earlier record, and this
     * class never removes entries.
     */
    private final ArrayMap<String, DownloadInfo> downloadInfoByUrl = new ArrayMap<>();
    public void add(String url, DownloadInfo info){
        downloadInfoByUrl.put(url, info);
    }
    private boolean isStorageLow = false;//是否内存不足

    /**
     * 下载完成
     *
     * @param task
     */
    @Override
    public void onDownloadSuccess(M3U8Task task) {
        // Unlike pause and error, success takes no class lock before updating the record.
        DownloadInfo downloadInfo = downloadInfoByUrl.get(task.getUrl());
        if (downloadInfo != null) {
            downloadInfo.setSpeed(0);
            downloadInfo.setState(DownloadState.FINISHED);
            DownloadManager.saveDownloadInfo(downloadInfo);
        }
    }
    /**
     * 下载停止
     *
     * @param task
     */
    @Override
    public void onDownloadPause(M3U8Task task) {
        // A class-level lock shared with onDownloadError across all instances of this listener.
        synchronized (ManagerM3u8CallBack.class) {
            DownloadInfo downloadInfo = downloadInfoByUrl.get(task.getUrl());
            if (downloadInfo == null) {
                return;
            }
            downloadInfo.setSpeed(0);
            // A pause after a low-storage prepare is saved as ERROR; otherwise it is saved as
            // STOPPED.
            if (isStorageLow) {
                downloadInfo.setState(DownloadState.ERROR);
            } else {
                downloadInfo.setState(DownloadState.STOPPED);
            }
            DownloadManager.saveDownloadInfo2(downloadInfo);
        }
    }
    /**
     * 下载ts进度
     *
     * @param task
     */
    @Override
    public void onDownloadProgress(M3U8Task task) {
        DownloadInfo downloadInfo = downloadInfoByUrl.get(task.getUrl());
        if (downloadInfo == null) {
            return;
        }
        L.e("Log_download", "onLoading " + downloadInfo.getVideoName());
        downloadInfo.setState(DownloadState.STARTED);
        // Example with task progress 0.25: a known length of 8,000,000 gives 2,000,000, and an
        // unknown (zero) length gives 25.
        if(downloadInfo.getFileLength()!=0){
            downloadInfo.setProgress((long)(task.getProgress()*downloadInfo.getFileLength()));
        }else{
            downloadInfo.setProgress((long)(task.getProgress()*100f));
        }
        L.i("Log_download", "taskProgress " + task.getProgress() + " onDownloadProgress " + downloadInfo.getProgress());
        // Once the task has its M3U8, the length is taken from its file size and the progress is
        // scaled by that length.
        if (task.getM3U8() != null) {
            downloadInfo.setFileLength(task.getM3U8().getFileSize());
            downloadInfo.setProgress((long) (task.getProgress() * task.getM3U8().getFileSize()));
            L.i("Log_download", " onDownloadProgress length = " + task.getProgress() * task.getM3U8().getFileSize());
        }
        // The task's own speed is stored without conversion, so this class keeps no timing state.
        downloadInfo.setSpeed(task.getSpeed());
        L.i("onLoading", "progress = " + (long)(task.getProgress()*100f) + " state = " + downloadInfo.getState() + " speed = " + task.getSpeed());
        DownloadManager.saveDownloadInfo2(downloadInfo);
    }
    /**
     * 单文件下载完成
     *
     * @param task
     * @param itemFileSize          ts文件大小
     * @param totalTs               ts文件总数量
     * @param curTs                 当前下载ts文件
     */
    @Override
    public void onDownloadItem(M3U8Task task, long itemFileSize, int totalTs, int curTs) {

    }
    /**
     * 准备开始
     *
     * @param task
     */
    @Override
    public void onDownloadPrepare(M3U8Task task) {
        DownloadInfo downloadInfo = downloadInfoByUrl.get(task.getUrl());
        if (downloadInfo == null) {
            return;
        }
        downloadInfo.setSpeed(0);
        downloadInfo.setState(DownloadState.WAITING);
        // Uses the same threshold of 200 as the single-file callback: at or below it, every
        // download is put into error and isStorageLow is set for the next pause.
        long availableMb = SDCardUtils.getSDAvailSize() / 1024 / 1024;
        if (availableMb <= 200) {
            //保存错误信息
            DownloadManager.errorAllDownload(downloadInfo);
            isStorageLow = true;
        } else {
            isStorageLow = false;
        }

        DownloadManager.saveDownloadInfo(downloadInfo);
    }

    /**
     * Pending events change nothing; the record keeps its state until a prepare or progress event
     * arrives.
     */
    @Override
    public void onDownloadPending(M3U8Task task) {

    }

    /**
     * 下载出错
     *
     * @param task
     * @param errorMsg
     */
    @Override
    public void onDownloadError(M3U8Task task, Throwable errorMsg) {
        DownloadInfo downloadInfo = downloadInfoByUrl.get(task.getUrl());
        if (downloadInfo == null) {
            return;
        }
        L.e("Log_download", "onFailure = " + downloadInfo.getVideoName() + " message = " + errorMsg);
        synchronized (ManagerM3u8CallBack.class) {
            downloadInfo.setSpeed(0);
            String netWorkType = NetworkUtils.getNetworkCategory(x.app());
            // Category "0" gives STOPPED and flags non-APK items to resume; any other category
            // gives ERROR. Unlike ManagerCallBack, no error message is saved with the record.
            if ("0".equals(netWorkType)) {
                if (downloadInfo.getType() != DownloadInfo.Type.APK) {
                    downloadInfo.setNeedResumeDown(true);
                }
                L.e("Log_download", "onFailure set state stopped");
                downloadInfo.setState(DownloadState.STOPPED);
            } else {
                L.e("Log_download", "onFailure set state error");
                downloadInfo.setState(DownloadState.ERROR);
            }
            DownloadManager.saveDownloadInfo(downloadInfo);
        }
    }

}
