package com.ralbetec.jalnoren.baseservice;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.base.BBHelper;

/**
 * The app's channel (manifest meta-data {@code CHANNEL}) and its start record: how often this
 * version has started, when the app first started, and whether it was installed fresh rather than
 * updated. Each process counts as one start, recorded the first time the record is read.
 */
public class BBAppHelper {

    private static final String PREFS_NAME = "bb_app_start_info";
    private static final String KEY_FIRST_START_TIME = "first_start_time";
    private static final String KEY_VERSION = "version_code";
    private static final String KEY_VERSION_START_COUNT = "version_start_count";

    private static AppStartInfo appStartInfo;
    /** The application the record was made in: one start per process. */
    private static Context recordedFor;

    public static String getChannel() {
        return AppContextHolder.getStringConfig("CHANNEL");
    }

    public static synchronized AppStartInfo getAppStartInfo() {
        Context context = BBHelper.getAppContext();
        if (appStartInfo == null || recordedFor != context) {
            recordedFor = context;
            appStartInfo = AppStartInfo.recordStart(context);
        }
        return appStartInfo;
    }

    public static class AppStartInfo {
        private final int curVersionAppStartCount;
        private final long firstStartTime;
        private final boolean firstInstall;

        AppStartInfo(int curVersionAppStartCount, long firstStartTime, boolean firstInstall) {
            this.curVersionAppStartCount = curVersionAppStartCount;
            this.firstStartTime = firstStartTime;
            this.firstInstall = firstInstall;
        }

        static AppStartInfo recordStart(Context context) {
            long now = System.currentTimeMillis();
            if (context == null) {
                return new AppStartInfo(1, now, true);
            }
            long versionCode = 0;
            boolean firstInstall = true;
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionCode = packageInfo.getLongVersionCode();
                // An update leaves the install time and moves the update time.
                firstInstall = packageInfo.firstInstallTime == packageInfo.lastUpdateTime;
            } catch (PackageManager.NameNotFoundException ignored) {
                // counted as a fresh install of version 0
            }
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            long firstStartTime = prefs.getLong(KEY_FIRST_START_TIME, 0L);
            if (firstStartTime == 0L) {
                firstStartTime = now;
            }
            int count = prefs.getLong(KEY_VERSION, -1L) == versionCode ? prefs.getInt(KEY_VERSION_START_COUNT, 0) : 0;
            count++;
            prefs.edit()
                    .putLong(KEY_FIRST_START_TIME, firstStartTime)
                    .putLong(KEY_VERSION, versionCode)
                    .putInt(KEY_VERSION_START_COUNT, count)
                    .apply();
            return new AppStartInfo(count, firstStartTime, firstInstall);
        }

        /** 1 on the first start of the installed version. */
        public int getCurVersionAppStartCount() {
            return curVersionAppStartCount;
        }

        public long getFirstStartTime() {
            return firstStartTime;
        }

        public boolean isFirstInstall() {
            return firstInstall;
        }
    }
}
