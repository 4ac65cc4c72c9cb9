package com.jalnoren.managers;

import android.os.SystemClock;

/**
 * 应用前后台状态与本次在前台的时长
 */
public class AppLifecycleManager {

    private static final AppLifecycleManager INSTANCE = new AppLifecycleManager();

    private boolean foreground;
    private long foregroundSince;
    private long foregroundTotal;

    public static AppLifecycleManager getInstance() {
        return INSTANCE;
    }

    public synchronized void onForeground() {
        if (!foreground) {
            foreground = true;
            foregroundSince = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void onBackground() {
        if (foreground) {
            foreground = false;
            foregroundTotal += SystemClock.elapsedRealtime() - foregroundSince;
        }
    }

    public synchronized boolean isForeground() {
        return foreground;
    }

    /**
     * 进程启动以来在前台的总毫秒数
     */
    public synchronized long getForegroundTime() {
        return foregroundTotal + (foreground ? SystemClock.elapsedRealtime() - foregroundSince : 0);
    }
}
