/*
 * Builds the module list once per init by reflection and orders it so that dependencies come
 * first. Each app event then fans out to every module in that order. init runs the registration
 * and application-create hooks and listens to activity lifecycle events. initSDK runs each
 * module's SDK setup once, possibly split across the calling and main threads, and then notifies
 * queued InitSDKCallback listeners. When called off the main thread, modules whose
 * callbackOnUIThread is true get their hooks posted through HandlerUtil.
 */
package com.ralbetec.jalnoren.baseservice;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.baseservice.template.BaseAppModule;
import com.ralbetec.jalnoren.utils.HandlerUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The app's module registry. It creates the modules of {@link #MODULE_CLASSES} that are in the
 * build and that register themselves ({@code autoRegister()}), in dependency order, finds them by
 * name, and calls their hooks as the app starts and runs: registration, application create, SDK
 * init, activities, the home page, foreground and background.
 */
public class AppModuleManager {

    /** Every module of the app; a class that is not in the build is skipped. */
    static final String[] MODULE_CLASSES = {
            "com.jalnoren.plugin.base.PluginBase",
            "com.jalnoren.plugin.main.PluginMain",
            "com.jalnoren.plugin.cocos2dxpack.PluginCocos2dxPack",
            "com.jalnoren.plugin.unity3d.PluginUnity3d",
            "com.jalnoren.plugin.unityavprovideo.PluginUnityAVProVideo",
            "com.jalnoren.plugin.gameassets.PluginGameAssets",
            "com.jalnoren.plugin.agreement.PluginAgreement",
            "com.jalnoren.plugin.webgame.PluginWebGame",
            "com.jalnoren.plugin.rate.PluginRate",
            "com.jalnoren.plugin.googleplaypurchases.PluginGooglePlayPurchases",
            "com.jalnoren.plugin.googleupdate.PluginGoogleUpdate",
            "com.jalnoren.plugin.magicview.PluginMagicView",
            "com.jalnoren.plugin.welcomeinsert.PluginWelcomeInsert",
            "com.jalnoren.plugin.adbase.PluginAdBase",
            "com.jalnoren.plugin.videoalbumbase.PluginVideoAlbumBase",
            "com.jalnoren.plugin.videoalbum.PluginVideoAlbum",
            "com.jalnoren.plugin.videool.PluginVideoOl",
            "com.jalnoren.plugin.videoview.PluginVideoView",
    };

    private static final String TAG = "AppModuleManager";
    /**
     * Replaced by init; before init, get returns an empty manager with no modules.
     */
    private static AppModuleManager instance = new AppModuleManager();

    public interface InitSDKCallback {
        void beforeSDKInit();

        void afterSDKInit();

        void afterSDKInitCallback(String oemId);

        void initSDKCallback(String oemId);
    }

    /**
     * LinkedHashMap keeps registration order, which is the dependency order that every hook
     * follows.
     */
    private final Map<String, BaseAppModule<?>> modules = new LinkedHashMap<>();
    /**
     * Listeners waiting for SDK init; cleared once they have been told it finished.
     */
    private final List<InitSDKCallback> callbacks = new ArrayList<>();
    private boolean initSDKStarted;
    private boolean sdkInitialized;
    /**
     * createdActivities is only ever incremented, so onFirstActivityCreate fires once per manager;
     * startedActivities counts activities between start and stop.
     */
    private int createdActivities;
    private int startedActivities;

    public static AppModuleManager get() {
        return instance;
    }

    /** Creates and registers the modules of the application, then calls onApplicationCreate. */
    public static void init(Application application) {
        // A fresh manager each time, so a second init starts from an empty registry.
        instance = new AppModuleManager();
        instance.createModules(application);
        // All modules are registered before any of them gets onApplicationCreate.
        instance.each(BaseAppModule::onModuleRegistered);
        instance.each(BaseAppModule::onApplicationCreate);
        application.registerActivityLifecycleCallbacks(instance.lifecycle);
    }

    private void createModules(Application application) {
        List<BaseAppModule<?>> created = new ArrayList<>();
        for (String className : MODULE_CLASSES) {
            try {
                // Each module needs a public constructor taking a Context; the Application is
                // passed.
                BaseAppModule<?> module = (BaseAppModule<?>) Class.forName(className)
                        .getConstructor(android.content.Context.class).newInstance(application);
                // A module whose autoRegister is false is dropped here.
                if (module.autoRegister()) {
                    created.add(module);
                }
            } catch (ClassNotFoundException e) {
                LogUtil.d(TAG, "not in this build: " + className);
            } catch (ReflectiveOperationException e) {
                LogUtil.e(TAG, e);
            }
        }
        // A module comes after the modules it lists as dependencies (those that are registered).
        List<String> names = new ArrayList<>();
        // Names of every created module; a dependency outside this list is ignored rather than
        // waited for.
        for (BaseAppModule<?> m : created) names.add(m.getModuleName());
        while (!created.isEmpty()) {
            // Falls back to the first remaining module when none is ready, as with a dependency
            // cycle, so the loop always ends.
            BaseAppModule<?> next = created.get(0);
            // Example: created [A needs B, B]; pass one skips A and takes B, and pass two takes A.
            for (BaseAppModule<?> m : created) {
                boolean ready = true;
                for (String dep : m.listDependencies()) {
                    if (names.contains(dep) && !modules.containsKey(dep)) ready = false;
                }
                if (ready) {
                    next = m;
                    break;
                }
            }
            created.remove(next);
            // A second module with the same name replaces the earlier one's value in the map.
            modules.put(next.getModuleName(), next);
            LogUtil.i(TAG, "registered " + next.getModuleName() + " (" + next.desc() + ")");
        }
    }

    private void each(Consumer<BaseAppModule<?>> hook) {
        // Iterates a copy of the modules in registration order.
        for (BaseAppModule<?> module : new ArrayList<>(modules.values())) {
            // Off the main thread, modules asking for UI-thread callbacks get the hook posted
            // instead, so it may run after later modules' hooks.
            if (module.callbackOnUIThread() && Looper.myLooper() != Looper.getMainLooper()) {
                HandlerUtil.post(() -> hook.accept(module));
            } else {
                hook.accept(module);
            }
        }
    }

    /** The registered module of that name, or null. */
    public BaseAppModule<?> getAppModule(String name) {
        return modules.get(name);
    }

    /** The implementation of the module of that name, when it is of the given type; else null. */
    public <T> T getModule(String name, Class<T> type) {
        BaseAppModule<?> module = modules.get(name);
        Object impl = module == null ? null : module.getImpl();
        // isInstance is false for null, so a missing module or implementation also gives null.
        return type.isInstance(impl) ? type.cast(impl) : null;
    }

    /**
     * Initialises the SDK of every module once: initSDK (on the main thread for the modules that
     * ask for it), then afterSDKInit and afterInitModule; the callbacks hear of it before and after.
     */
    public void initSDK() {
        // Only the first call proceeds; later ones return at once, even while that first run is
        // still under way.
        synchronized (this) {
            if (initSDKStarted) {
                return;
            }
            initSDKStarted = true;
        }
        String oemId = AppContextHolder.getStringConfig("OEM_ID");
        // Listeners get initSDKCallback with the OEM_ID config value before any module starts.
        for (InitSDKCallback callback : callbacks()) callback.initSDKCallback(oemId);
        List<BaseAppModule<?>> onMain = new ArrayList<>();
        boolean isMain = Looper.myLooper() == Looper.getMainLooper();
        for (BaseAppModule<?> module : new ArrayList<>(modules.values())) {
            // Modules that need the main thread are deferred when this runs elsewhere; the rest
            // run here in registration order.
            if (module.forceInitSDKOnUIThread() && !isMain) {
                onMain.add(module);
            } else {
                module.initSDK();
            }
        }
        if (onMain.isEmpty()) {
            afterInitSDK(oemId);
        } else {
            // The deferred inits run first inside the posted task, so afterSDKInit never reaches a
            // module before every initSDK call has been made.
            HandlerUtil.post(() -> {
                for (BaseAppModule<?> module : onMain) module.initSDK();
                afterInitSDK(oemId);
            });
        }
    }

    private void afterInitSDK(String oemId) {
        // afterSDKInit is dispatched to all modules and then afterInitModule, each through the
        // same UI-thread posting rule.
        each(BaseAppModule::afterSDKInit);
        each(BaseAppModule::afterInitModule);
        synchronized (this) {
            // Set before listeners are told, so any listener added from now on is answered at once
            // by addInitSDKCallback.
            sdkInitialized = true;
        }
        for (InitSDKCallback callback : callbacks()) callback.afterSDKInitCallback(oemId);
        synchronized (this) {
            // Queued listeners are told only once; afterwards the list is emptied.
            callbacks.clear();
        }
    }

    public synchronized boolean hasInitSDK() {
        return sdkInitialized;
    }

    /** Hears of the SDK init that is under way; after it has ended, hears that it has ended. */
    public void addInitSDKCallback(InitSDKCallback callback) {
        synchronized (this) {
            // Queued while init has not finished, which covers both the time before initSDK is
            // called and the time while it runs.
            if (!sdkInitialized) {
                callbacks.add(callback);
                return;
            }
        }
        // Called outside the lock so listener code does not run while the manager is locked.
        callback.afterSDKInitCallback(AppContextHolder.getStringConfig("OEM_ID"));
    }

    private synchronized List<InitSDKCallback> callbacks() {
        // Copies under the lock so that listeners are called without holding it.
        return new ArrayList<>(callbacks);
    }

    public void onHomePageCreate(Activity activity, Bundle savedInstanceState) {
        each(m -> m.onHomePageCreate(activity, savedInstanceState));
    }

    public void onHomePageResume(Activity activity) {
        each(m -> m.onHomePageResume(activity));
    }

    public void onHomePagePause(Activity activity) {
        each(m -> m.onHomePagePause(activity));
    }

    public void onHomePageDestroy(Activity activity) {
        each(m -> m.onHomePageDestroy(activity));
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        each(m -> m.onRequestPermissionsResult(requestCode, permissions, grantResults));
    }

    private final Application.ActivityLifecycleCallbacks lifecycle = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Post-increment: the hook fires only when the count goes from 0 to 1.
            if (createdActivities++ == 0) {
                each(BaseAppModule::onFirstActivityCreate);
            }
            each(m -> m.onActivityCreated(activity, savedInstanceState));
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Example: A starts (1, foreground), B starts (2), A stops (1), B stops (0,
            // background); a hand-over where the next activity starts before the last one stops
            // never reports background.
            if (startedActivities++ == 0) {
                each(BaseAppModule::onAppForeground);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Pre-decrement: background is reported when the count returns to 0.
            if (--startedActivities == 0) {
                each(BaseAppModule::onAppBackground);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            each(m -> m.onActivityDestroyed(activity));
        }
    };
}
