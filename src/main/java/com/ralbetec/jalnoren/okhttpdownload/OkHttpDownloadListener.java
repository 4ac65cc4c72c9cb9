/*
 * Receives download events from OkDownloadUtil: whole-percent progress updates, then a success
 * with the saved file or a failure with its exception.
 */
package com.ralbetec.jalnoren.okhttpdownload;

import java.io.File;

public interface OkHttpDownloadListener {

    /**
     * 下载成功
     */
    void onDownloadSuccess(File file);

    /**
     * 下载进度
     *
     * @param progress
     */
    void onDownloading(int progress);

    /**
     * 下载失败
     */
    void onDownloadFailed(Exception e);
}
