/*
 * Every public method leads into one synchronized show. show drops empty text, and unless forced
 * it drops the same text repeated within two seconds. It makes the toast on the main thread, and
 * posts it there when called from another thread. lastText and lastTime hold the state for the
 * repeat check, guarded by the class lock.
 */
package com.jalnoren.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.ralbetec.jalnoren.base.AppContextHolder;

/**
 * Toast 提示。普通提示在 2 秒内不重复显示同一段文字；强制提示总是显示
 */
public class ToastUtils {

    private static final long REPEAT_INTERVAL = 2000;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static String lastText;
    private static long lastTime;

    public static void show(String text) {
        showShortToast(text);
    }

    public static void showToast(String text) {
        showShortToast(text);
    }

    public static void showWarning(String text) {
        showShortToast(text);
    }

    /**
     * Does nothing until the app context is set.
     */
    public static void showToastById(int resId) {
        Context context = AppContextHolder.getContext();
        if (context != null) {
            showShortToast(context.getString(resId));
        }
    }

    public static void showShortToast(String text) {
        show(text, Toast.LENGTH_SHORT, false);
    }

    public static void showLongToast(String text) {
        show(text, Toast.LENGTH_LONG, false);
    }

    public static void showForceToast(String text) {
        show(text, Toast.LENGTH_LONG, true);
    }

    private static synchronized void show(String text, int duration, boolean force) {
        Context context = AppContextHolder.getContext();
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        // elapsedRealtime keeps counting through sleep and ignores wall-clock changes, so a clock
        // change cannot shorten or lengthen the interval.
        long now = SystemClock.elapsedRealtime();
        // For example, the same text shown at 1000 ms is dropped if repeated at 2500 ms and shown
        // again at 3000 ms. Forced toasts still update lastText and lastTime.
        if (!force && TextUtils.equals(text, lastText) && now - lastTime < REPEAT_INTERVAL) {
            return;
        }
        lastText = text;
        lastTime = now;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, text, duration).show();
        } else {
            handler.post(() -> Toast.makeText(context, text, duration).show());
        }
    }
}
