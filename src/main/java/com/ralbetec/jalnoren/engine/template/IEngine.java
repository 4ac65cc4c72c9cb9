package com.ralbetec.jalnoren.engine.template;

import android.content.Context;

/**
 * A game engine: makes the view it renders into, and passes the app's messages to its scripts.
 */
public interface IEngine {

    BaseEngineView createEngineView(Context context);

    void gameCallback(String eventId);

    void gameCallback(String eventId, String msg);

    void gameCallback(String eventId, String funcName, String msg);

    void commonGameCallback(String msg);
}
