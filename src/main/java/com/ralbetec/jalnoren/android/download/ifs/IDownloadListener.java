/*
 * Declares the per-task operations a download backend offers: start, pause, resume and delete,
 * each reporting through a ManagerCallBack. It also gives access to the cached file and a status
 * value.
 */
package com.ralbetec.jalnoren.android.download.ifs;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.callback.ManagerCallBack;

import java.io.File;

import org.xutils.ex.DbException;

public interface IDownloadListener {
    /**
     * Only startTask declares DbException, so a database failure must be handled when starting a
     * task but not when pausing, resuming or deleting one.
     */
    void startTask(final DownloadInfo info, ManagerCallBack callBack) throws DbException;

    void pauseTask(DownloadInfo info, ManagerCallBack callBack);

    void deleteTask(DownloadInfo info, ManagerCallBack callBack);

    void resumeTask(DownloadInfo downloadInfo, final ManagerCallBack callBack);

    void getCacheVideoPath();

    void deleteCacheVideo(DownloadInfo info);

    File getCacheFile(DownloadInfo info);

    int getStatus();

}
