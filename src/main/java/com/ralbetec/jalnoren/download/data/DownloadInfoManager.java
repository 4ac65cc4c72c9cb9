/*
 * Holds DownloadInfo records for this process in memory, keyed by their fetch url. The map is
 * shared by the single instance. Lookups by file path scan every record.
 */
package com.ralbetec.jalnoren.download.data;

import com.ralbetec.jalnoren.download.core.DownloadInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 本次运行中的下载记录，按下载地址或文件路径查询
 */
public class DownloadInfoManager {

    private static final DownloadInfoManager INSTANCE = new DownloadInfoManager();
    private final Map<String, DownloadInfo> byUrl = new ConcurrentHashMap<>();

    public static DownloadInfoManager getInstance() {
        return INSTANCE;
    }

    public void put(DownloadInfo info) {
        // A second info with the same url replaces the first.
        byUrl.put(info.getUrl(), info);
    }

    public void remove(DownloadInfo info) {
        byUrl.remove(info.getUrl());
    }

    public DownloadInfo getDownloadInfoByUrl(String url) {
        // Null is checked first because ConcurrentHashMap rejects null keys.
        return url == null ? null : byUrl.get(url);
    }

    public DownloadInfo getDownloadInfoByFilePath(String filePath) {
        // Linear scan; if several records share a path, whichever the map yields first is
        // returned. A null path matches nothing.
        for (DownloadInfo info : byUrl.values()) {
            if (info.getFilePath().equals(filePath)) {
                return info;
            }
        }
        return null;
    }
}
