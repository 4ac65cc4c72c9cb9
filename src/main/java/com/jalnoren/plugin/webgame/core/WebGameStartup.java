package com.jalnoren.plugin.webgame.core;

import com.ralbetec.jalnoren.base.proxy.AnalysisManager;
import com.ralbetec.jalnoren.base.proxy.JsonUtil;
import com.ralbetec.jalnoren.base.sp.SpHelper;
import com.ralbetec.jalnoren.jianmu.FrameworkUpdater;

/**
 * The web games' start in the main process: the games' script framework is brought up to date
 * from the mini-program server (debug mode uses the development server).
 */
public class WebGameStartup {
    /** The flag the game/isDebug route answers. */
    public static final String DEBUG_MODE = "BBGameDebugMode";
    private static final String HOST = "https://spg.example/";
    private static final String DEBUG_HOST = "https://spg.development.example/";

    public static void startup() {
        FrameworkUpdater.init(isDebugMode() ? DEBUG_HOST : HOST,
                (type, data) -> AnalysisManager.umeng().recordEvent(type, "", JsonUtil.toJson(data)));
    }

    public static boolean isDebugMode() {
        return SpHelper.getDefault().getBoolean(DEBUG_MODE, false);
    }
}
