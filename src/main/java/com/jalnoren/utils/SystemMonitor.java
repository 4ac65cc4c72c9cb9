package com.jalnoren.utils;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.jalnoren.managers.AppStateManager;
import com.ralbetec.jalnoren.base.AppContextHolder;

/**
 * Watches the system's memory pressure while the home screen is in front, and keeps the last level
 * in the app's state values (for crash reports).
 */
public class SystemMonitor implements ComponentCallbacks2 {

    private static final SystemMonitor instance = new SystemMonitor();
    private boolean watching;

    public static SystemMonitor getInstance() {
        return instance;
    }

    public synchronized void resume() {
        if (!watching) {
            watching = true;
            AppContextHolder.getContext().registerComponentCallbacks(this);
        }
    }

    public synchronized void pause() {
        if (watching) {
            watching = false;
            AppContextHolder.getContext().unregisterComponentCallbacks(this);
        }
    }

    public void release() {
        pause();
    }

    @Override
    public void onTrimMemory(int level) {
        AppStateManager.INSTANCE.put("trimMemory", String.valueOf(level));
    }

    @Override
    public void onLowMemory() {
        AppStateManager.INSTANCE.put("trimMemory", "low");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
