package com.jalnoren.plugins.facade;

import com.jalnoren.base.constants.ModuleNames;
import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;

/**
 * Whether the app's plugins can run it, and whether it runs in plugin mode.
 */
public class PluginChecker {

    /** The main plugin, which opens the home screen, is registered. */
    public static boolean isReady() {
        return AppModuleManager.get().getAppModule(ModuleNames.main) != null;
    }

    /** The app runs in plugin mode (a build setting). */
    public static boolean isPluginEnabled() {
        return AppContextHolder.getBooleanConfig("PLUGIN_ENABLED", false);
    }
}
