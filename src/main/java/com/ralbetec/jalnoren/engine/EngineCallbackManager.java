package com.ralbetec.jalnoren.engine;

import com.ralbetec.jalnoren.baseservice.engine.EngineManager;
import com.ralbetec.jalnoren.engine.template.IEngine;

/** Answers to the engine's scripts under a callback key the script registered. */
public class EngineCallbackManager {

    /** Hands data to the script callback named by key; nothing happens without a running engine. */
    public static void commonCallback(String key, String data) {
        IEngine engine = EngineManager.getEngine();
        if (engine != null) {
            engine.gameCallback(key, data);
        }
    }
}
