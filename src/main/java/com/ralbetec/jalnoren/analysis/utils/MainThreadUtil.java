/*
 * Runs a task on the Android main thread: directly when the caller is already there, otherwise
 * posted through one shared main-looper Handler.
 */
package com.ralbetec.jalnoren.analysis.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程执行
 */
public class MainThreadUtil {

    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 已在主线程时立即执行，否则投递到主线程
     */
    public static void runOnMainThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            handler.post(task);
        }
    }
}
