package com.ralbetec.android.base;

import java.util.HashMap;
import java.util.Map;

/** Registry of engine modules ({@link IModule}) by name and alias. */
public class ModuleManager {

    private static final Map<String, IModule<?>> modules = new HashMap<>();

    public static synchronized void register(String name, IModule<?> module) throws ModuleException {
        if (name == null || module == null) {
            throw new ModuleException("module name and module are required");
        }
        IModule<?> old = modules.get(name);
        if (old != null && old != module) {
            throw new ModuleException("module " + name + " already registered");
        }
        modules.put(name, module);
    }

    /** Registers a module that is already known under another name under one more name. */
    public static synchronized void registerAlias(String alias, IModule<?> module) throws ModuleException {
        if (!modules.containsValue(module)) {
            throw new ModuleException("module " + (module == null ? null : module.getModuleName()) + " is not registered");
        }
        register(alias, module);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> IModule<T> get(String name) {
        return (IModule<T>) modules.get(name);
    }
}
