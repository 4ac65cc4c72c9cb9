/*
 * Describes the Unity engine as an optional module named SDK_Unity, with version 0, debug off and
 * no dependencies, and hands out the BBUnityEngine singleton as its implementation.
 */
package com.ralbetec.jalnoren.unity;

import com.ralbetec.android.base.IModule;
import com.ralbetec.jalnoren.engine.template.IEngine;

public class BBUnityModule implements IModule<IEngine> {

    /**
     * Single instance that BBUnityConfig registers under two names.
     */
    static BBUnityModule module = new BBUnityModule();

    public static BBUnityModule getInstance() {
        return module;
    }

    @Override
    public String getModuleName() {
        return "SDK_Unity";
    }

    @Override
    public String desc() {
        return "Unity2019引擎";
    }

    @Override
    public int getModuleVersion() {
        return 0;
    }

    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public IEngine getIModuleImpl() {
        return BBUnityEngine.getInstance();
    }

    @Override
    public boolean isNecessary() {
        return false;
    }

    @Override
    public String[] listDependencies() {
        return new String[0];
    }

    @Override
    public String getHostChannel() {
        // No host channel is kept: setHostChannel discards its argument and this always returns
        // null.
        return null;
    }

    @Override
    public void setHostChannel(String s) {

    }

    @Override
    public void release() {

    }
}
