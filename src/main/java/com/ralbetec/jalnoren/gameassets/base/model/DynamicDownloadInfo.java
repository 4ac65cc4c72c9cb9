package com.ralbetec.jalnoren.gameassets.base.model;

/**
 * A pack's download: state (1 pending, 3 downloading, 4 failed, 5 installed, 6 canceled, 7 waiting
 * for Wi-Fi, 0 other), progress in percent, bytes, the root path once installed, and the error.
 */
public class DynamicDownloadInfo {
    public String key;
    public int state;
    public String rootPath;
    public int progress;
    public long totalSize;
    public long downloadSize;
    public int errorCode;
    public String errorMsg;

    public String getKey() {
        return key;
    }
}
