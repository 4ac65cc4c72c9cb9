package com.ralbetec.jalnoren.base;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

/** The application context for the network and SDK libraries, and which process this is. */
public class BBHelper {

    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** True in the app's main process (the one named after the package). */
    public static boolean isMainProcess() {
        Context ctx = appContext;
        if (ctx == null) {
            return true;
        }
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return ctx.getPackageName().equals(info.processName);
                }
            }
        }
        return true;
    }
}
