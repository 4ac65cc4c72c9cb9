package com.jalnoren.utils;

import com.ralbetec.jalnoren.baseservice.engine.EngineManager;
import com.ralbetec.jalnoren.engine.template.IEngine;

/**
 * Answers to the game's scripts, through the engine of the home screen.
 */
public class JsCallbackBridge {

    /** Calls the script function of the callback with the key and value. */
    public static void sendCallback(String callback, String key, String value) {
        IEngine engine = EngineManager.getEngine();
        if (engine != null) {
            engine.gameCallback(callback, key, value);
        }
    }

    /** Calls the script function with one JSON argument; a null target is the engine of the home screen. */
    public static void callJson(Object target, String method, String json) {
        IEngine engine = EngineManager.getEngine();
        if (target == null && engine != null) {
            engine.gameCallback(method, json);
        }
    }

    /** Calls the script function with the key and the value under it. */
    public static void callKeyed(String method, String key, String value) {
        sendCallback(method, key, value);
    }
}
