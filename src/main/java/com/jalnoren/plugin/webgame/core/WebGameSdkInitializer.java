package com.jalnoren.plugin.webgame.core;

import com.jalnoren.app.App;
import com.ralbetec.android.base.BBModuleManager;

/**
 * Readies the web games' module system before the game module is set up: its modules share the
 * application's context.
 */
public class WebGameSdkInitializer {

    public static void initialize(App app) {
        BBModuleManager.init(app);
    }
}
