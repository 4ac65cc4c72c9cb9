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
}
