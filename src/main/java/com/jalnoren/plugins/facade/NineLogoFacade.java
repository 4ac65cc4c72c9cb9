package com.jalnoren.plugins.facade;

import com.jalnoren.plugins.interfaces.NineLogoPlugin;

/**
 * Description： 9映标版权页
 */
public class NineLogoFacade extends PluginFacade {

    public static void show() {
        // Does nothing when the NineLogo module is not loaded.
        NineLogoPlugin nineLogoPlugin = getPlugin("NineLogo");
        if (nineLogoPlugin != null) {
            nineLogoPlugin.show();
        }
    }
}
