/*
 * Handles each EngineListener event that a listener does not override itself. Each method logs the
 * event name and the listener at debug level and does nothing else, so an ignored event still
 * shows up in the log.
 */
package com.ralbetec.jalnoren.baseservice.engine;

import com.ralbetec.jalnoren.base.proxy.LogUtil;

/**
 * What an {@link EngineListener} does with an event it does not handle itself: log it.
 */
public class EngineListenerDispatcher {

    /**
     * Uses the same tag as EngineManager, so engine events and their default handling appear under
     * one tag.
     */
    private static final String TAG = "EngineManager";

    private static void log(EngineListener listener, String event) {
        // For example, a listener without an onGameLoaded override logs "onGameLoaded -> "
        // followed by the listener's toString().
        LogUtil.d(TAG, event + " -> " + listener);
    }

    public static void onEngineStart(EngineListener listener) {
        log(listener, "onEngineStart");
    }

    public static void initHomePage(EngineListener listener) {
        log(listener, "initHomePage");
    }

    public static void onGameLoaded(EngineListener listener) {
        log(listener, "onGameLoaded");
    }

    public static void onGameStart(EngineListener listener) {
        log(listener, "onGameStart");
    }

    public static void intoGame(EngineListener listener) {
        log(listener, "intoGame");
    }

    public static void goBackToHomePage(EngineListener listener) {
        log(listener, "goBackToHomePage");
    }

    public static void onGameCompleted(EngineListener listener) {
        log(listener, "onGameCompleted");
    }

    public static void onGameExit(EngineListener listener) {
        log(listener, "onGameExit");
    }
}
