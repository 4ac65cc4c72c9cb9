package com.jalnoren.plugins.facade;

import com.ralbetec.jalnoren.baseservice.AppModuleManager;
import com.ralbetec.jalnoren.baseservice.template.BaseAppModule;

/**
 * Base of the facades: a plugin is the implementation of the registered module of that name.
 */
public class PluginFacade {

    /** The plugin of that name, or null when no such module is registered. */
    @SuppressWarnings("unchecked")
    public static <T> T getPlugin(String name) {
        BaseAppModule<?> module = AppModuleManager.get().getAppModule(name);
        return module == null ? null : (T) module.getImpl();
    }
}
