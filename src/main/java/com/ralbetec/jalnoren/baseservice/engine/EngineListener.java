/*
 * Lists the engine events a listener can receive. Every method is optional: one that is not
 * overridden hands itself to the dispatcher, which only logs it.
 */
package com.ralbetec.jalnoren.baseservice.engine;

/**
 * The engine's events, all optional; the default bodies are in {@link EngineListenerDispatcher}.
 */
public interface EngineListener {

    /**
     * Passing this lets the log show which listener left the event unhandled.
     */
    default void onEngineStart() {
        EngineListenerDispatcher.onEngineStart(this);
    }

    default void initHomePage() {
        EngineListenerDispatcher.initHomePage(this);
    }

    default void onGameLoaded() {
        EngineListenerDispatcher.onGameLoaded(this);
    }

    default void onGameStart() {
        EngineListenerDispatcher.onGameStart(this);
    }

    default void intoGame() {
        EngineListenerDispatcher.intoGame(this);
    }

    default void goBackToHomePage() {
        EngineListenerDispatcher.goBackToHomePage(this);
    }

    default void onGameCompleted() {
        EngineListenerDispatcher.onGameCompleted(this);
    }

    default void onGameExit() {
        EngineListenerDispatcher.onGameExit(this);
    }
}
