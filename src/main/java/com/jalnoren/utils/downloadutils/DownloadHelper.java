package com.jalnoren.utils.downloadutils;

import com.ralbetec.jalnoren.base.proxy.LogUtil;

/**
 * The install step of the app downloads that the game offers.
 */
public class DownloadHelper {

    private static final DownloadHelper instance = new DownloadHelper();

    public static DownloadHelper getInstance() {
        return instance;
    }

    /** The system installer has returned. */
    public void onInstallResult() {
        LogUtil.i("DownloadHelper", "installer returned");
    }

    /** The game screen is closing; this may be called more than once. */
    public void release() {
    }
}
