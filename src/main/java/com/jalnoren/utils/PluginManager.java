/*
 * Fetches a plugin by name from PluginFacade, with the caller's target type deciding T.
 */
package com.jalnoren.utils;

import com.jalnoren.plugins.facade.PluginFacade;

/**
 * 按模块名取已注册插件的实现（见 PluginFacade）
 */
public class PluginManager {

    public static <T> T getPlugin(String name) {
        return PluginFacade.getPlugin(name);
    }
}
