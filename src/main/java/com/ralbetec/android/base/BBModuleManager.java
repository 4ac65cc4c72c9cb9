package com.ralbetec.android.base;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the SDK modules (game, download, video, ...) by name, and the application context
 * they all share.
 */
public class BBModuleManager {

    private static Context context;
    private static final Map<String, BaseModule> modules = new HashMap<>();

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized void addModule(String name, BaseModule module) throws ModuleExistException {
        if (modules.containsKey(name)) {
            throw new ModuleExistException("module " + name + " already exists");
        }
        modules.put(name, module);
    }

    /** The module registered under this name, or null. */
    public static synchronized Object checkModule(String name) {
        return modules.get(name);
    }

    public static synchronized void removeModule(String name) {
        modules.remove(name);
    }
}
