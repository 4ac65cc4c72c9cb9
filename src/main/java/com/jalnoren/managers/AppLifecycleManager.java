/*
 * Measures each stretch the app spends in the foreground and writes its length to the app log when
 * it goes to the background.
 */
package com.jalnoren.managers;

import android.os.SystemClock;

/**
 * 应用前后台：每次回到后台时把这次在前台的时长写进应用日志
 */
public class AppLifecycleManager {

    private static final AppLifecycleManager INSTANCE = new AppLifecycleManager();

    private boolean foreground;
    private long foregroundSince;

    public static AppLifecycleManager getInstance() {
        return INSTANCE;
    }

    public synchronized void onForeground() {
        if (!foreground) {
            foreground = true;
            // The boot-based clock keeps the logged duration unaffected by wall-clock changes.
            foregroundSince = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void onBackground() {
        // A background call with no foreground before it logs nothing, and a repeated one logs
        // nothing again.
        if (foreground) {
            foreground = false;
            LogManager.getInstance().info("foreground for " + (SystemClock.elapsedRealtime() - foregroundSince) + "ms");
        }
    }
}
