package com.jalnoren.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.jalnoren.managers.AppStateManager;
import com.ralbetec.jalnoren.SplashAct;
import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.base.proxy.JsonUtil;

import org.aspectj.lang.JoinPoint;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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

    /** The Google Play build. */
    public static boolean isGoogleChannelApp() {
        return AppContextHolder.getBooleanConfig("GOOGLE_CHANNEL", isInternationalApp());
    }

    /** The game-world app (its home page shows a start window chain). */
    public static boolean isGameWorldApp() {
        return AppContextHolder.getBooleanConfig("GAME_WORLD_APP", false);
    }

    /** The Talk2kiki build. */
    public static boolean isTalk2kiki() {
        return AppContextHolder.getBooleanConfig("TALK2KIKI", false);
    }

    /** The app has been opened once. */
    public static void setIsFirstOpenApp() {
        LocalStorage.putBoolean("IS_FIRST_OPEN_APP", false);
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

    /** Whether each package is installed. */
    public static Map<String, Boolean> isInstalleds(List<String> packageNames) {
        Map<String, Boolean> installed = new LinkedHashMap<>();
        for (String packageName : packageNames) {
            installed.put(packageName, isInstalled(packageName));
        }
        return installed;
    }

    /** Opens an installed app; isCleanup starts it afresh (its old task cleared). */
    public static boolean launchApp(String packageName, boolean isCleanup) {
        Context context = AppContextHolder.getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | (isCleanup ? Intent.FLAG_ACTIVITY_CLEAR_TASK : 0));
        context.startActivity(intent);
        return true;
    }

    /** Opens the URL in the device's browser, with the given extra intent flags. */
    public static void openBrowser(String url, int flags) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | flags);
        AppContextHolder.getContext().startActivity(intent);
    }

    /** The app's state values, as JSON, for the crash reports of a game process. */
    public static String getCrashInfo() {
        return getCrashInfo_aroundBody0(null);
    }

    static final String getCrashInfo_aroundBody0(JoinPoint joinPoint) {
        return JsonUtil.toJson(AppStateManager.INSTANCE.getCachedValues());
    }
}
