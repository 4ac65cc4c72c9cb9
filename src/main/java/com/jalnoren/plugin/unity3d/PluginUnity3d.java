/*
 * Plugs the Unity engine into the app's module system by extending AppModule: autoRegister returns
 * AppContextHolder.isUnityEnabled(), getModuleImpl returns this instance, and getModuleName and
 * desc return fixed values. Each lifecycle override runs its superclass step first. After that,
 * initSDK calls FixUnityAnr.loadUnitySo and onModuleRegistered calls BBUnityConfig.init.
 */
package com.jalnoren.plugin.unity3d;

import android.content.Context;

import androidx.annotation.Keep;

import com.jalnoren.base.AppModule;
import com.jalnoren.base.constants.ModuleNames;
import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.unity.BBUnityConfig;
import com.unity3d.player.FixUnityAnr;

/**
 * Unity3d
 */
@Keep
public class PluginUnity3d extends AppModule {

    public static final String TAG = "unity引擎";

    public PluginUnity3d(Context context) {
        super(context);
    }

    @Override
    public boolean autoRegister() {
        return AppContextHolder.isUnityEnabled();
    }

    @Override
    protected Object getModuleImpl() {
        return this;
    }

    @Override
    public String getModuleName() {
        return ModuleNames.unity3d;
    }

    @Override
    public String desc() {
        return "Unity3d引擎组件";
    }

    @Override
    public void initSDK() {
        super.initSDK();
        FixUnityAnr.loadUnitySo();
    }

    @Override
    public void onModuleRegistered() {
        super.onModuleRegistered();
        BBUnityConfig.init();
    }

    /**
     * Static, so any code can log under TAG without holding a module instance.
     */
    public static void showLog(String msg) {
        LogUtil.i(TAG, msg);
    }
}
