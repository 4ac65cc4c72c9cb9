package com.jalnoren.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.jalnoren.managers.AppStateManager;
import com.ralbetec.jalnoren.SplashAct;
import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.base.proxy.JsonUtil;
import com.ralbetec.jalnoren.baseservice.BBAppHelper;

import org.aspectj.lang.JoinPoint;

import java.io.File;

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

    /** A build whose home is the game world with its welcome view (build setting IS_GAME_WORLD). */
    public static boolean isGameWorldApp() {
        return AppContextHolder.getBooleanConfig("IS_GAME_WORLD", false);
    }

    /** A build for the Google Play store. */
    public static boolean isGoogleChannelApp() {
        return "google".equalsIgnoreCase(BBAppHelper.getChannel());
    }

    /** An installer of the package lies in the app's download folder. */
    public static boolean isDownloaded(String packageName) {
        File dir = AppContextHolder.getContext().getExternalFilesDir(null);
        return dir != null && new File(dir, packageName + ".apk").isFile();
    }

    /** The app's state values, as JSON, for the crash reports of a game process. */
    public static String getCrashInfo() {
        return getCrashInfo_aroundBody0(null);
    }

    static final String getCrashInfo_aroundBody0(JoinPoint joinPoint) {
        return JsonUtil.toJson(AppStateManager.INSTANCE.getCachedValues());
    }

    /** Installed state of each package, in the order given. */
    public static java.util.Map<String, Boolean> isInstalleds(java.util.List<String> packageNames) {
        java.util.Map<String, Boolean> result = new java.util.LinkedHashMap<>();
        for (String name : packageNames) {
            result.put(name, isInstalled(name));
        }
        return result;
    }

    /** Opens the url in the system browser; flags are added to the intent's. */
    public static void openBrowser(String url, int flags) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url));
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | flags);
        AppContextHolder.getContext().startActivity(intent);
    }

    /** The launch intent of an installed package is started; false when it has none. */
    public static boolean launchApp(String packageName, boolean clearTask) {
        android.content.Intent intent = AppContextHolder.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | (clearTask ? android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK : 0));
        AppContextHolder.getContext().startActivity(intent);
        return true;
    }

    private static final String KEY_FIRST_OPEN = "IS_FIRST_OPEN_APP";

    /** The home page was opened: later starts are not the first. */
    public static void setIsFirstOpenApp() {
        LocalStorage.putBoolean(KEY_FIRST_OPEN, false);
    }

    /** The flavour of the talk-to-kiki build (a manifest setting). */
    public static boolean isTalk2kiki() {
        return AppContextHolder.getBooleanConfig("IS_TALK2KIKI", false);
    }

    /** Packages of the maker's related apps that are installed (from the app's package list). */
    public static java.util.List<com.jalnoren.bean.AppInfoBean> getInstalledAppList() {
        java.util.List<com.jalnoren.bean.AppInfoBean> list = new java.util.ArrayList<>();
        PackageManager pm = AppContextHolder.getContext().getPackageManager();
        for (android.content.pm.PackageInfo info : pm.getInstalledPackages(0)) {
            if (info.packageName.startsWith(RELATED_PREFIX) && !info.packageName.equals(AppContextHolder.getContext().getPackageName())) {
                list.add(new com.jalnoren.bean.AppInfoBean(info.packageName));
            }
        }
        return list;
    }

    private static final String RELATED_PREFIX = "com.ralbetec.";

    /** The related apps the web box promotes (the manifest setting RELATED_APPS, comma separated). */
    public static java.util.List<String> getUninstalledAppList() {
        java.util.List<String> list = new java.util.ArrayList<>();
        for (String name : AppContextHolder.getStringConfig("RELATED_APPS").split(",")) {
            if (!name.trim().isEmpty()) {
                list.add(name.trim());
            }
        }
        return list;
    }

    public static java.util.List<String> getInstalledJalnoRenAppPackageName() {
        java.util.List<String> names = new java.util.ArrayList<>();
        for (com.jalnoren.bean.AppInfoBean app : getInstalledAppList()) {
            names.add(app.getPackageName());
        }
        return names;
    }

    /** The app key the analytics know this app by. */
    public static String getAiolosKey() {
        return AppContextHolder.getAppKey();
    }

    /** The package name without a build suffix such as ".debug". */
    public static String dealPackageName(String packageName) {
        return packageName == null ? "" : packageName.replaceAll("\\.(debug|test)$", "");
    }

    /** The product id the analytics and the ad SDK know this app by (the manifest setting AIOLOS_PRODUCT_ID). */
    public static String getAiolosProductId() {
        return AppContextHolder.getStringConfig("AIOLOS_PRODUCT_ID");
    }

    private static final long CLICK_LOCK_MILLIS = 1000;

    /** A click at {@code now} comes too soon after the last one that opened a page. */
    public static boolean clickLock(long now) {
        return now - com.jalnoren.app.App.get().lastClickTime < CLICK_LOCK_MILLIS;
    }
}
