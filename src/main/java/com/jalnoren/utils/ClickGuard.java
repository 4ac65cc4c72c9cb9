/*
 * Debounces clicks with one global last-click time plus per-view times held in a WeakHashMap, so
 * views that are gone can be collected. Both use elapsedRealtime, which does not jump when the
 * wall clock changes.
 */
package com.jalnoren.utils;

import android.os.SystemClock;
import android.view.View;

import java.util.WeakHashMap;

/**
 * 防止快速重复点击
 */
public class ClickGuard {

    private static final long DEFAULT_INTERVAL = 800;
    private static long lastClickTime;
    private static final WeakHashMap<View, Long> viewClickTimes = new WeakHashMap<>();

    /**
     * 距上一次（任意处的）点击不足 800 毫秒时为快速点击
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // The very first click is never fast because lastClickTime starts at 0; each call stores
        // its time even when the click is judged fast.
        boolean fast = lastClickTime != 0 && now - lastClickTime < DEFAULT_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    public static boolean isFastClick(View view) {
        return isFastClick(view, DEFAULT_INTERVAL);
    }

    /**
     * 同一个 View 两次点击间隔不足 interval 毫秒时为快速点击
     */
    public static synchronized boolean isFastClick(View view, long interval) {
        if (view == null) {
            // Without a view, the shared global time and the 800 ms limit apply.
            return isFastClick();
        }
        long now = SystemClock.elapsedRealtime();
        Long last = viewClickTimes.get(view);
        viewClickTimes.put(view, now);
        return last != null && now - last < interval;
    }
}
