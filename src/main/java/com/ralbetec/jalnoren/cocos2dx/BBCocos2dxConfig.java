/*
 * Holds one static engine module and registers it with the module registry. The same module object
 * also stores the host channel. The key passed to init is kept for the package in secretKey.
 * initCocos2dx only registers; init only stores the channel and key.
 */
package com.ralbetec.jalnoren.cocos2dx;

import com.ralbetec.android.base.IModule;
import com.ralbetec.android.base.ModuleException;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.engine.Cocos2dxEngine;
import com.ralbetec.jalnoren.engine.template.IEngine;

/**
 * Registers the Cocos2d-x engine with the engine registry ({@link ModuleManager}) as
 * "SDK_Cocos2dx", with the app's channel, and keeps the key its encrypted scripts are read with.
 */
public class BBCocos2dxConfig {

    private static final String TAG = "BBCocos2dxConfig";
    /**
     * The single module instance; setChannel writes to this object whether or not it has been
     * registered yet.
     */
    static final Cocos2dxModule module = new Cocos2dxModule();
    /**
     * Empty until init runs; init also turns a null key into "".
     */
    static String secretKey = "";

    public static void setChannel(String channel) {
        module.setHostChannel(channel);
    }

    public static void initCocos2dx() {
        try {
            // The module's name, "SDK_Cocos2dx", is the registry key.
            ModuleManager.register(module.getModuleName(), module);
        } catch (ModuleException e) {
            // A failed registration is only logged, so callers go on without the engine module and
            // get no error back.
            LogUtil.e(TAG, e);
        }
    }

    /** After the modules are set up: the channel and the scripts' key. */
    public static void init(String channel, String key) {
        setChannel(channel);
        secretKey = key == null ? "" : key;
    }

    /**
     * Describes the engine to the registry: an optional module with no dependencies and version 0.
     * It hands out the shared Cocos2dxEngine instance.
     */
    static class Cocos2dxModule implements IModule<IEngine> {

        private String hostChannel;

        @Override
        public String getModuleName() {
            return "SDK_Cocos2dx";
        }

        @Override
        public String desc() {
            return "Cocos2dx引擎";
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
            // Returns the same engine singleton on every call.
            return Cocos2dxEngine.getInstance();
        }

        @Override
        public boolean isNecessary() {
            return false;
        }

        @Override
        public String[] listDependencies() {
            // An empty array rather than null.
            return new String[0];
        }

        @Override
        public String getHostChannel() {
            return hostChannel;
        }

        @Override
        public void setHostChannel(String channel) {
            hostChannel = channel;
        }

        @Override
        public void release() {
        }
    }
}
