package com.ralbetec.jalnoren.engine;

import android.content.Context;

import com.ralbetec.jalnoren.engine.template.BaseEngineView;
import com.ralbetec.jalnoren.engine.template.IEngine;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

/**
 * The Cocos2d-x engine of the home screen (engine type 0): its view, and the app's messages to the
 * engine's Lua scripts, each a call of the global Lua function named by the event id.
 */
public class Cocos2dxEngine implements IEngine {

    private static final Cocos2dxEngine engine = new Cocos2dxEngine();

    public static Cocos2dxEngine getInstance() {
        return engine;
    }

    @Override
    public BaseEngineView createEngineView(Context context) {
        return new Cocos2dxEngineView(context);
    }

    @Override
    public void gameCallback(String eventId) {
        gameCallback(eventId, "");
    }

    @Override
    public void gameCallback(String eventId, String msg) {
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(eventId, msg);
    }

    @Override
    public void gameCallback(String eventId, String funcName, String msg) {
        Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString(eventId, msg);
    }

    @Override
    public void commonGameCallback(String msg) {
        gameCallback("NCI", msg);
    }
}
