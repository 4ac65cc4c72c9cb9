/*
 * Pairs one DownloadInfo with the listeners that DownloadManager calls for it.
 */
package com.ralbetec.jalnoren.download.template;

import com.ralbetec.jalnoren.download.core.DownloadInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One running download and the listeners waiting on it.
 */
public class BaseDownloadTask {
    private final DownloadInfo downloadInfo;
    /**
     * Copy-on-write, so listeners can be added or removed while a callback loop iterates over a
     * snapshot.
     */
    private final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();

    public BaseDownloadTask(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public List<DownloadListener> getListeners() {
        return listeners;
    }
}
