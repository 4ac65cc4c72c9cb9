/*
 * Callback run after the download database is set up. It receives the DbManager and the previously
 * stored tasks, split into APK, audio, game and video lists, so their data can be reset.
 */
package com.ralbetec.jalnoren.android.download.ifs;

import com.ralbetec.jalnoren.android.download.DownloadInfo;

import java.util.List;

import org.xutils.DbManager;

public interface IOnManagerListener {
    /**
     * drop成功后，将间上次下载的任务重新返回，方便重置数据
     */
    void afterDbInit(DbManager db, List<DownloadInfo> downloadInfoListApk, List<DownloadInfo> downloadInfoListAudio,
                     List<DownloadInfo> downloadInfoListGame, List<DownloadInfo> downloadInfoListVideo);
}
