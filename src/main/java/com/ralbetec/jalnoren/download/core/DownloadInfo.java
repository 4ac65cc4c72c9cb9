/*
 * Holds one download's mutable state, which DownloadManager updates and passes to listeners. key
 * is the url as the caller gave it. url is the part before '#' that is fetched, and filePath is
 * the target.
 */
package com.ralbetec.jalnoren.download.core;

/**
 * State of one download, keyed by the url it was started with.
 */
public class DownloadInfo {
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_COMPLETED = 2;
    public static final int STATE_FAILED = 3;

    /**
     * Matches the DownloadManager map key, so it can be used to remove the task.
     */
    private final String key;
    private final String url;
    private final String filePath;
    private int progress;
    /**
     * Starts as downloading; DownloadManager sets completed or failed.
     */
    private int state = STATE_DOWNLOADING;
    private long downloadSize;
    private long totalSize;
    private int errorCode;
    private String errorMsg;

    public DownloadInfo(String key, String url, String filePath) {
        this.key = key;
        this.url = url;
        this.filePath = filePath;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public String getFilePath() {
        return filePath;
    }

    /** Whole percent, 0-100. */
    public int getProgress() {
        return progress;
    }

    /**
     * Not range-checked; values come from the downloader's progress callback.
     */
    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** Known once the download has completed. */
    public long getDownloadSize() {
        return downloadSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    /**
     * Both sizes get the same value, taken from the finished file's length.
     */
    public void setSize(long size) {
        downloadSize = size;
        totalSize = size;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Code and message are stored together; the code is one of DownloadManager's ERROR_ constants
     * when set there.
     */
    public void setError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
