/*
 * Records each time a tag is done and answers whether it was done within a scope, within a time
 * span, or today. Times go to a PersistedMap that initialise must create before any other call. An
 * in-memory list holds tags marked since the process started. The version scope compares against
 * the package's last update time read at initialise. The non-session checks count stored times
 * strictly after a cutoff.
 */
package com.ralbetec.jalnoren.pc.core.once;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 记录某件事是否做过、何时做过：每个标签每做一次记下一个时间，按范围（安装、版本、本次进程）、
 * 时间段或今天来判断。时间保存在 {@link PersistedMap} 中。
 */
public class Once {

    public static final int THIS_APP_INSTALL = 0;
    public static final int THIS_APP_VERSION = 1;
    public static final int THIS_APP_SESSION = 2;

    private static PersistedMap tagLastSeenMap;
    /**
     * Stays -1 if the package lookup fails, so the version scope then counts every stored time, as
     * the install scope does.
     */
    private static long lastAppUpdatedTime = -1L;
    /**
     * Gets one entry per markDone in this process, so a tag can appear several times and clearDone
     * must remove all of them.
     */
    private static final List<String> sessionList = new ArrayList<>();

    public static void initialise(Context context) {
        tagLastSeenMap = new PersistedMap(context, "TagLastSeenMap");
        try {
            lastAppUpdatedTime = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).lastUpdateTime;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    public static void markDone(String tag) {
        tagLastSeenMap.addId(tag, System.currentTimeMillis());
        synchronized (sessionList) {
            sessionList.add(tag);
        }
    }

    public static void clearDone(String tag) {
        tagLastSeenMap.removeKey(tag);
        synchronized (sessionList) {
            // List.remove takes out only the first match and returns true while one was found, so
            // the loop runs until none is left.
            while (sessionList.remove(tag)) {
                // every occurrence
            }
        }
    }

    /** Keeps only this time as the one the tag was done. */
    public static void clearAndMarkDone(String tag) {
        clearDone(tag);
        markDone(tag);
    }

    /** Done at least once in the scope: {@link #THIS_APP_INSTALL}, {@link #THIS_APP_VERSION} or {@link #THIS_APP_SESSION}. */
    public static boolean beenDone(int scope, String tag) {
        if (scope == THIS_APP_SESSION) {
            synchronized (sessionList) {
                return sessionList.contains(tag);
            }
        }
        // The install scope uses 0 as its cutoff, which counts every stored time.
        long since = scope == THIS_APP_VERSION ? lastAppUpdatedTime : 0L;
        return countSince(tag, since) > 0;
    }

    /** Done within the last timeSpanInMillis. */
    public static boolean beenDone(long timeSpanInMillis, String tag) {
        // With a span of one hour called at 10:00, the cutoff is 09:00 and only marks after it
        // count.
        return countSince(tag, System.currentTimeMillis() - timeSpanInMillis) > 0;
    }

    /** The number of times done since midnight today passes the checker. */
    public static boolean todayBeenDone(String tag, CountChecker checker) {
        // The calendar is moved to the start of today in the default time zone; a mark at exactly
        // midnight is not counted because countSince compares strictly.
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        return checker.check(countSince(tag, midnight.getTimeInMillis()));
    }

    private static int countSince(String tag, long sinceMillis) {
        int count = 0;
        for (Long time : tagLastSeenMap.getIds(tag)) {
            if (time > sinceMillis) {
                count++;
            }
        }
        return count;
    }
}
