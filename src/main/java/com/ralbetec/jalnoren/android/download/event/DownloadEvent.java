/*
 * Wraps one DownloadInfo as an event payload that can also be marked as a deletion or given an
 * error message. The setters return this, so the flag and message can be chained after
 * construction.
 */
package com.ralbetec.jalnoren.android.download.event;

import com.ralbetec.jalnoren.android.download.DownloadInfo;

/**
 * <p>描述：用于Eventbus，通知视频或者音频下载完成的通知对象</p>
 */
public class DownloadEvent {

    public DownloadInfo downloadInfo;

    /**
     * Public, and also read through isDelete(). It stays false unless setDelete is called, so a
     * plain event is not a deletion.
     */
    public boolean isDelete;

    public String errorMessage;

    public DownloadEvent(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public DownloadEvent setDelete(boolean delete) {
        isDelete = delete;
        return this;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public DownloadEvent setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
        return this;
    }
}
