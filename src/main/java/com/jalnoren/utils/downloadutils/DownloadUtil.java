/*
 * Keeps one shared instance. start passes the app context, the debug flag and DownloadConfig's
 * defaults to BBDownload's init, and the instance holds no state of its own.
 */
package com.jalnoren.utils.downloadutils;

import com.ralbetec.jalnoren.android.download.BBDownload;
import com.ralbetec.jalnoren.android.download.DownloadConfig;
import com.ralbetec.jalnoren.base.AppContextHolder;

/**
 * 主进程启动时初始化下载模块（数据库与下载队列）
 */
public class DownloadUtil {

    private static final DownloadUtil INSTANCE = new DownloadUtil();

    public static DownloadUtil getInstance() {
        return INSTANCE;
    }

    public void start() {
        BBDownload.getInstance(AppContextHolder.getContext(), AppContextHolder.isDebug()).init(DownloadConfig.getDefault());
    }
}
