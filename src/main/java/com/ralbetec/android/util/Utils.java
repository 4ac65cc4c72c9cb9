/*
 * Posts work to the main thread and keeps the live activities in order of last use, plus a count
 * of started ones. track registers lifecycle callbacks once per application found through the
 * module context. Created, started and resumed activities move to the list's end, and destroyed
 * ones are removed. The list and the count are package-private fields, so other classes in the
 * package read them directly.
 */
package com.ralbetec.android.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ralbetec.android.base.BBModuleManager;

import java.util.LinkedList;

/**
 * Main-thread posting, and the record of live activities that {@link ActivityUtils} and
 * {@link AppUtils} read (kept by activity lifecycle callbacks on the application).
 */
public final class Utils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * The last element is the activity most recently created, started or resumed; every change
     * here locks on the list itself.
     */
    static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();
    /**
     * Raised on each start and lowered on each stop, but never below zero.
     */
    static int startedCount;
    private static Application registered;

    private Utils() {
    }

    /**
     * On the main thread the runnable runs inline and finishes before this returns; from any other
     * thread it is only queued.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }

    /** Starts recording activities on the application of the module context (once). */
    static synchronized void track() {
        Context ctx = BBModuleManager.getContext();
        Context app = ctx == null ? null : ctx.getApplicationContext();
        // Returns early when no Application is reachable or callbacks are already on this one, so
        // repeated calls do not register twice.
        if (!(app instanceof Application) || app == registered) return;
        registered = (Application) app;
        registered.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                toTop(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedCount++;
                toTop(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                toTop(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (startedCount > 0) startedCount--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (ACTIVITIES) {
                    ACTIVITIES.remove(activity);
                }
            }
        });
    }

    private static void toTop(Activity activity) {
        synchronized (ACTIVITIES) {
            // Removing first keeps each activity in the list once while moving it to the end.
            ACTIVITIES.remove(activity);
            ACTIVITIES.addLast(activity);
        }
    }
}
