package com.jalnoren.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.jalnoren.R;
import com.ralbetec.jalnoren.base.AppContextHolder;

/**
 * Main-thread work, and small helpers around the app's context.
 */
public class ThreadUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    public static void postToMain(Runnable task) {
        MAIN.post(task);
    }

    public static void postToMainThread(Runnable task) {
        MAIN.post(task);
    }

    /** Runs the task now on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    public static void runOnMainThread(Runnable task) {
        runOnUiThread(task);
    }

    /** Tells the user the app cannot run fully: some of its parts are missing. */
    public static void showUnavailableDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.app_unavailable)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** The id of the app's resource of that type and name, or 0. */
    public static int getResourceId(String type, String name) {
        Context context = AppContextHolder.getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(int resId) {
        return AppContextHolder.getContext().getString(resId);
    }

    public static int getColor(int resId) {
        return AppContextHolder.getContext().getColor(resId);
    }

    public static int dp2px(int dp) {
        return Math.round(dp * AppContextHolder.getContext().getResources().getDisplayMetrics().density);
    }

    public static int dp(int dp) {
        return dp2px(dp);
    }

    /** A large screen (600dp and more on the short side). */
    public static boolean isPad() {
        return AppContextHolder.getContext().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Too weak for heavy animations: a low-RAM device. */
    public static boolean isLowPerformance() {
        return isLimitMemory();
    }

    /** Starts an activity from the app's context, in a new task. */
    public static void startActivity(Intent intent) {
        Context context = AppContextHolder.getContext();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The device counts as low on memory (the system's low-RAM flag). */
    public static boolean isLimitMemory() {
        android.app.ActivityManager am = (android.app.ActivityManager) AppContextHolder.getContext()
                .getSystemService(android.content.Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }

    /** A phone with little memory: ad pages leave out heavy backgrounds and blurs. */
    public static boolean isLowEndPhone() {
        return isLimitMemory();
    }

    public static boolean isLowEndDevice() {
        return isLimitMemory();
    }

    /** Ad pages leave out their background picture on low-end phones. */
    public static boolean shouldHidePageBg() {
        return isLimitMemory();
    }
}
