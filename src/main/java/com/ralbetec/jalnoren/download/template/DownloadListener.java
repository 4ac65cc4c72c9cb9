package com.ralbetec.jalnoren.download.template;

import com.ralbetec.jalnoren.download.core.DownloadInfo;

/**
 * Callbacks of one download; they arrive on the download thread.
 */
public class DownloadListener {

    public void onProgress(BaseDownloadTask task, DownloadInfo downloadInfo) {
    }

    public void onCompleted(BaseDownloadTask task, DownloadInfo downloadInfo) {
    }

    public void onFailed(BaseDownloadTask task, DownloadInfo downloadInfo, int errorCode, String errorMsg) {
    }
}
