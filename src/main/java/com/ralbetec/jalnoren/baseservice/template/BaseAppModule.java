package com.ralbetec.jalnoren.baseservice.template;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * A module of the app, created and driven by
 * {@link com.ralbetec.jalnoren.baseservice.AppModuleManager}: it is found by its name and offers
 * its implementation object; the hooks below are called as the app starts and runs.
 */
public abstract class BaseAppModule<T> {

    protected Context context;

    public BaseAppModule(Context context) {
        this.context = context;
    }

    /** What {@code getModule}/{@code getPlugin} hand out for this module. */
    protected abstract T getModuleImpl();

    public final T getImpl() {
        return getModuleImpl();
    }

    public abstract String getModuleName();

    public abstract String desc();

    /** False: the module is left out of the registry. */
    public boolean autoRegister() {
        return true;
    }

    /** Names of the modules whose hooks must run before this one's. */
    public String[] listDependencies() {
        return new String[0];
    }

    public boolean forceInitSDKOnUIThread() {
        return false;
    }

    public boolean callbackOnUIThread() {
        return false;
    }

    public void onModuleRegistered() {
    }

    public void onApplicationCreate() {
    }

    public void initSDK() {
    }

    public void afterSDKInit() {
    }

    public void afterInitModule() {
    }

    public void onFirstActivityCreate() {
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityDestroyed(Activity activity) {
    }

    public void onHomePageCreate(Activity activity, Bundle savedInstanceState) {
        onHomePageCreate();
    }

    public void onHomePageCreate() {
    }

    public void onHomePageResume(Activity activity) {
    }

    public void onHomePagePause(Activity activity) {
    }

    public void onHomePageDestroy(Activity activity) {
        onHomePageDestroy();
    }

    public void onHomePageDestroy() {
    }

    public void onAppForeground() {
    }

    public void onAppBackground() {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onExit() {
    }

    public void release() {
    }
}
