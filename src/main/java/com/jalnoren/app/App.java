package com.jalnoren.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.jalnoren.utils.deviceutils.DeviceUtil;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.util.ProcessUtils;
import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;
import com.ralbetec.jalnoren.baseservice.template.BaseGameMainActivity;
import com.ralbetec.jalnoren.pc.core.once.Once;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: sets up the context holders and the module registry, keeps the app's state,
 * screen and device info and preferences, and the activities that are alive.
 */
public class App extends Application {

    private static final String TAG = "App";

    public static App instance;

    private static AppState appState;
    private static final ScreenInfo screenInfo = new ScreenInfo();
    private static final DeviceInfo deviceInfo = new DeviceInfo();

    /** The pid recorded by the splash of the running start; 0 before it. */
    public int processId;
    /** The game main activity while it is alive. */
    public Activity mainActivity;
    /** The home screen runs in the new engine (Unity, type 2) instead of Cocos2d-x. */
    public boolean newEngine;
    /** Where feedback and ratings are mailed (manifest meta-data FEEDBACK_EMAIL). */
    public String feedbackEmail;
    public String packageName;
    /** The activity resumed last, while it is alive. */
    public Activity curActivity;
    /** The same activity, under the names the ad code reads. */
    public Activity topActivity;
    public Activity activity;

    /** The screen size in pixels (the ad renders read it as a field). */
    public static final ScreenInfo screen = screenInfo;
    /** Time of the last ad click that opened a page (the click lock of ApkUtil). */
    public long lastClickTime;
    /** The app is shown in portrait now. */
    public boolean isPortrait;
    /** The app is a portrait (vertical-screen) app: the manifest setting SCREEN_VERTICAL. */
    public boolean screenVertical;

    private final List<Activity> activities = new ArrayList<>();

    /** When a page last asked to be launched, and that one was; pages drop launches asked for right after. */
    public long lastLaunchTime;
    public boolean isLaunching;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContextHolder.init(this);
        BBModuleManager.init(this);
        BBHelper.init(this);
        Once.initialise(this);
        jonathanfinerty.once.Once.initialise(this);
        appState = new AppState(this);
        feedbackEmail = AppContextHolder.getStringConfig("FEEDBACK_EMAIL");
        packageName = getPackageName();
        isPortrait = getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT;
        screenVertical = AppContextHolder.getBooleanConfig("SCREEN_VERTICAL", false);
        newEngine = AppContextHolder.isUnityEnabled();
        registerActivityLifecycleCallbacks(new ActivityTracker());
        AppModuleManager.init(this);
        if (!ProcessUtils.isMainProcess()) {
            AppModuleManager.get().initSDK();
        }
    }

    /** The application of this context's process; it is set up by its onCreate. */
    public static App init(Context context) {
        if (instance == null && context.getApplicationContext() instanceof App) {
            instance = (App) context.getApplicationContext();
        }
        return instance;
    }

    public static App get() {
        return instance;
    }

    public static App getInstance() {
        return instance;
    }

    public static AppState getAppState() {
        return appState;
    }

    public static ScreenInfo getScreenInfo() {
        return screenInfo;
    }

    public static ScreenInfo getScreenSize() {
        return screenInfo;
    }

    /** The application, which carries the app-wide settings the ad SDK is set up with. */
    public static App getAppContext() {
        return instance;
    }

    /** The app's preferences, read by key. */
    public static Prefs getPrefs() {
        return new Prefs();
    }

    public static DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public static SharedPreferences getPreferences() {
        return instance.getSharedPreferences("app_preferences", MODE_PRIVATE);
    }

    public int getScreenWidth() {
        return screenInfo.getWidth();
    }

    public boolean isMainProcess() {
        return BBHelper.isMainProcess();
    }

    /** The activity on top, or null. */
    public Activity getCurrentActivity() {
        return AppContextHolder.getTopActivity();
    }

    public Activity getActivity() {
        return getCurrentActivity();
    }

    public Activity topActivity() {
        return topActivity;
    }

    public Context getContext() {
        return this;
    }

    public boolean isScreenVertical() {
        return screenVertical;
    }

    /** Interstitial native ads get a skip countdown: the manifest setting AD_SKIP_ENABLED. */
    public boolean isSkipEnabled() {
        return AppContextHolder.getBooleanConfig("AD_SKIP_ENABLED", false);
    }

    /** Reward native ads use the hybrid (portrait-page) renders: the setting AD_HYBRID_ENABLED. */
    public boolean isHybridEnabled() {
        return AppContextHolder.getBooleanConfig("AD_HYBRID_ENABLED", false);
    }

    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isPortrait = newConfig.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT;
    }

    public static AppInfo getAppInfo() {
        return new AppInfo(instance);
    }

    public static UserInfo getUserInfo() {
        return new UserInfo(instance);
    }

    /** Play asset packs are used by this build. */
    public boolean isGameAssetsEnabled() {
        return AppContextHolder.getBooleanConfig("GAME_ASSETS_ENABLED", false);
    }

    /** Ends a stale start: its activities are finished and the recorded pid is cleared. */
    public void clearProcess() {
        processId = 0;
        finishActivities();
    }

    /** The user declined the privacy agreement: the app closes. */
    public void onPrivacyDeclined() {
        LogUtil.i(TAG, "privacy agreement declined");
        finishActivities();
    }

    private void finishActivities() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
            if (activity instanceof BaseGameMainActivity) {
                mainActivity = activity;
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            curActivity = activity;
            topActivity = activity;
            App.this.activity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
            if (mainActivity == activity) {
                mainActivity = null;
            }
            if (curActivity == activity) {
                curActivity = null;
                topActivity = null;
                App.this.activity = null;
            }
        }
    }

    /** The app's name, key and store channel. */
    public static class AppInfo {
        public final String appName;
        public final String appId;
        public final String channelId;

        AppInfo(Context context) {
            appName = String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
            appId = AppContextHolder.getAppKey();
            channelId = AppContextHolder.getStringConfig("CHANNEL");
        }
    }

    /** Who uses the app: the device's id and the region it is set to. */
    public static class UserInfo {
        public final String userId;
        public final String userRegion;

        UserInfo(Context context) {
            userId = DeviceUtil.getDeviceId(context);
            userRegion = java.util.Locale.getDefault().getCountry();
        }
    }

    /** The screen size in pixels, as the app is shown now. */
    public static class ScreenInfo {
        private DisplayMetrics metrics() {
            return instance.getResources().getDisplayMetrics();
        }

        public int getWidth() {
            return metrics().widthPixels;
        }

        public int getHeight() {
            return metrics().heightPixels;
        }

        public int getScreenWidth() {
            return getWidth();
        }

        public int getLongSide() {
            return Math.max(getWidth(), getHeight());
        }

        public int getShortSide() {
            return Math.min(getWidth(), getHeight());
        }
    }

    /** Integer preferences of the app (0 when unset). */
    public static class Prefs {
        public int getInt(String key) {
            return getPreferences().getInt(key, 0);
        }
    }

    public static class DeviceInfo {
        /** A large screen (600dp and more on the short side). */
        public boolean isTablet() {
            return instance.getResources().getConfiguration().smallestScreenWidthDp >= 600;
        }
    }

    /** True while the start runs, until the engine shows the home page or a game. */
    public boolean startupPending = true;

    /** The app's build settings: the application's manifest meta-data. */
    public static Bundle getConfig() {
        try {
            Bundle meta = instance.getPackageManager().getApplicationInfo(instance.getPackageName(),
                    android.content.pm.PackageManager.GET_META_DATA).metaData;
            return meta != null ? meta : new Bundle();
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    /** The tag of the start-up cover a main activity may put over the engine view. */
    public static final String STARTUP_VIEW_TAG = "startup_view";

    /** Takes the start-up cover off the main activity, when it has one. */
    public void removeStartupView() {
        Activity activity = mainActivity;
        android.view.View cover = activity == null ? null : activity.getWindow().getDecorView().findViewWithTag(STARTUP_VIEW_TAG);
        if (cover != null && cover.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) cover.getParent()).removeView(cover);
        }
    }

    /** The engine's game exited: the app's activities close. */
    public void finishGame() {
        finishActivities();
    }

    /** The activity a payment is started from: the one on top, else the main activity. */
    public Activity getPayActivity() {
        Activity top = getCurrentActivity();
        return top != null ? top : mainActivity;
    }
}
