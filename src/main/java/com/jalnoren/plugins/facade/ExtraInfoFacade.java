/*
 * Forwards extra-info calls to the plugin registered under ModuleNames.webGame, looking it up on
 * every call. When none is found, setExtraInfo drops the data and isEnabled returns false.
 */
package com.jalnoren.plugins.facade;

import com.jalnoren.base.constants.ModuleNames;
import com.jalnoren.plugins.interfaces.ExtraInfoPlugin;

public class ExtraInfoFacade extends PluginFacade {

    public static boolean isPluginAvailable() {
        ExtraInfoPlugin plugin = getPlugin(ModuleNames.webGame);
        return plugin != null;
    }

    public static void setExtraInfo(ExtraInfoPlugin.ExtraInfo extra) {
        ExtraInfoPlugin plugin = getPlugin(ModuleNames.webGame);
        if (plugin != null) {
            plugin.setInfo(extra);
        }
    }

    public static boolean isEnabled() {
        ExtraInfoPlugin plugin = getPlugin(ModuleNames.webGame);
        if (plugin != null) {
            return plugin.isEnabled();
        }
        return false;
    }

}
