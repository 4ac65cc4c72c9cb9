/*
 * Keeps process-wide static state filled by init(Application): the application context, the
 * manifest meta-data read as configuration, and an activity tracker fed by lifecycle callbacks.
 * Until init runs, context is null and config is an empty bundle, so the context getters return
 * null and the config getters return their defaults. The last created or resumed activity is held
 * through a WeakReference, and a counter of started activities backs isForeground. Several
 * accessors are aliases of one another.
 */
package com.ralbetec.jalnoren.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * The application context, the activity on top, and the app's build settings: the application's
 * manifest meta-data (booleans and strings by key).
 */
public class AppContextHolder {

    private static Context context;
    /**
     * Starts empty, so lookups before init, or in an app without meta-data, fall back to their
     * defaults instead of failing.
     */
    private static Bundle config = new Bundle();
    private static WeakReference<Activity> topActivity = new WeakReference<>(null);
    private static int startedActivities;

    public static void init(Application application) {
        context = application;
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                config = info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, config keeps its empty bundle and init still goes on to
            // register the lifecycle callbacks.
            e.printStackTrace();
        }
        // Only activities that reach a lifecycle step after this registration are seen, so one
        // started before init is not counted.
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Paired with the decrement on stop. Switching from one activity to another
                // usually goes 1, 2, 1, so the count stays above zero during the switch.
                startedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                topActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is the one held; destroying an activity
                // below the top leaves the reference alone.
                if (topActivity.get() == activity) {
                    topActivity = new WeakReference<>(null);
                }
            }
        });
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return context;
    }

    public static boolean isInitialized() {
        return context != null;
    }

    /** The activity created or resumed last that is not destroyed, or null. */
    public static Activity getTopActivity() {
        return topActivity.get();
    }

    public static Activity getCurActivity() {
        return getTopActivity();
    }

    public static Activity currentActivity() {
        return getTopActivity();
    }

    /** True while one of the app's activities is started. */
    public static boolean isForeground() {
        return startedActivities > 0;
    }

    public static boolean isMainProcess() {
        return BBHelper.isMainProcess();
    }

    public static boolean getBooleanConfig(String key, boolean defaultValue) {
        // Bundle.getBoolean returns the default both for a missing key and for a value stored with
        // another type.
        return config.getBoolean(key, defaultValue);
    }

    public static String getStringConfig(String key) {
        Object value = config.get(key);
        // Any stored type is turned into text, so an integer 5 gives "5". A missing key gives an
        // empty string, never null.
        return value == null ? "" : String.valueOf(value);
    }

    public static String getAppKey() {
        return getStringConfig("APP_KEY");
    }

    public static String getSecretKey() {
        return getStringConfig("SECRET_KEY");
    }

    /** A debuggable build. */
    public static boolean isDebug() {
        // False before init, since there is no context to read the flags from.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebugApp() {
        return isDebug();
    }

    /** The app's debug mode (test servers, debug-only modules). */
    public static boolean isDebugMode() {
        return getBooleanConfig("DEBUG_MODE", false);
    }

    public static boolean isShowLog() {
        // Without a SHOW_LOG entry, logging follows the debuggable flag.
        return getBooleanConfig("SHOW_LOG", isDebug());
    }

    /** Whether modules that leave it to the build register themselves. */
    public static boolean isAutoRegister() {
        return getBooleanConfig("AUTO_REGISTER", true);
    }

    public static boolean isGameEnabled() {
        return getBooleanConfig("GAME_ENABLED", true);
    }

    /** The home screen runs in Unity (engine type 2) rather than Cocos2d-x. */
    public static boolean isUnityEnabled() {
        return getBooleanConfig("UNITY_ENABLED", false);
    }

    public static boolean isAutomationPackage() {
        return getBooleanConfig("AUTOMATION_PACKAGE", false);
    }
}
