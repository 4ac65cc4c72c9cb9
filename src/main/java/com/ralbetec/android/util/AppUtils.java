/*
 * Gives the app's package name from the module context and says whether the app is in the
 * foreground. The foreground check trusts the started-activity count kept in Utils first, then
 * asks ActivityManager for a foreground process with this app's uid.
 */
package com.ralbetec.android.util;

import android.app.ActivityManager;
import android.content.Context;

import com.ralbetec.android.base.BBModuleManager;

import java.util.List;

/** Facts about this app. */
public final class AppUtils {

    private AppUtils() {
    }

    public static String getAppPackageName() {
        return BBModuleManager.getContext().getPackageName();
    }

    /** True when one of the app's processes runs in the foreground. */
    public static boolean isAppForeground() {
        Utils.track();
        // Utils.track() runs first so startedCount is being kept; any value above zero answers
        // true without asking the system.
        if (Utils.startedCount > 0) return true;
        Context ctx = BBModuleManager.getContext();
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
        // A missing ActivityManager or process list counts as background.
        if (infos == null) return false;
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && info.uid == android.os.Process.myUid()) {
                return true;
            }
        }
        return false;
    }
}
