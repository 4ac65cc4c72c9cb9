package com.ralbetec.jalnoren.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Work posted to the main thread.
 */
public class HandlerUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static void postTaskDelay(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    /** Runs the task now when on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    public static void cancel(Runnable task) {
        MAIN.removeCallbacks(task);
    }
}
