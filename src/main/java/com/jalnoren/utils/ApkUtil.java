package com.jalnoren.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.jalnoren.managers.AppStateManager;
import com.ralbetec.jalnoren.SplashAct;
import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.base.proxy.JsonUtil;

import org.aspectj.lang.JoinPoint;

/**
 * The app's build and start flags, installed packages, and the permission-request record.
 */
public class ApkUtil {

    private static final String KEY_REQUESTED_PERMISSION = "IS_REQUESTED_PERMISSION";
    private static final String KEY_REQUESTED_PERMISSION_BEFORE = "IS_REQUESTED_PERMISSION_BEFORE";

    private static boolean normalStart;

    /** The splash started this process's run (it was not restored straight into a screen). */
    public static void setIsNormalStart() {
        normalStart = true;
    }

    public static boolean isNotNormalStart() {
        return !normalStart;
    }

    /** Starts the splash in a new task. */
    public static void startSplashAct() {
        Context context = AppContextHolder.getContext();
        Intent intent = new Intent(context, SplashAct.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** A build for outside the home market (a build setting, on unless turned off). */
    public static boolean isInternationalApp() {
        return AppContextHolder.getBooleanConfig("IS_INTERNATIONAL", true);
    }

    /** The start's permission dialog was turned down: the start asks no more. */
    public static boolean isRequestedPermissions() {
        return LocalStorage.getBoolean(KEY_REQUESTED_PERMISSION, false);
    }

    public static void saveIsRequestedPermission() {
        LocalStorage.putBoolean(KEY_REQUESTED_PERMISSION, true);
    }

    /** The permissions were asked for on an earlier start. */
    public static boolean isRequestedPermissionsBefore() {
        return LocalStorage.getBoolean(KEY_REQUESTED_PERMISSION_BEFORE, false);
    }

    public static void saveIsRequestedPermissionBefore() {
        LocalStorage.putBoolean(KEY_REQUESTED_PERMISSION_BEFORE, true);
    }

    public static boolean isInstalled(String packageName) {
        try {
            AppContextHolder.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The app's state values, as JSON, for the crash reports of a game process. */
    public static String getCrashInfo() {
        return getCrashInfo_aroundBody0(null);
    }

    static final String getCrashInfo_aroundBody0(JoinPoint joinPoint) {
        return JsonUtil.toJson(AppStateManager.INSTANCE.getCachedValues());
    }
}
