/*
 * Finds the current process name, from Application on API 28 and up, else by matching this pid
 * among the running processes, and compares it with the package name to spot the main process.
 */
package com.ralbetec.android.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.ralbetec.android.base.BBModuleManager;

/** This process's name and whether it is the app's main process. */
public final class ProcessUtils {

    private ProcessUtils() {
    }

    public static String getCurrentProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        Context ctx = BBModuleManager.getContext();
        if (ctx != null) {
            ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null && am.getRunningAppProcesses() != null) {
                int pid = Process.myPid();
                for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                    if (info.pid == pid) return info.processName;
                }
            }
        }
        // Without a context or a matching running process the name is "".
        return "";
    }

    /** True when this process is named after the package. */
    public static boolean isMainProcess() {
        Context ctx = BBModuleManager.getContext();
        // With no module context yet the process is taken as main; an empty name from a failed
        // lookup never matches the package.
        return ctx == null || ctx.getPackageName().equals(getCurrentProcessName());
    }
}
