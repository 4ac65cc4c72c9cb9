package com.ralbetec.jalnoren.baseservice.engine;

import android.content.Context;

import com.ralbetec.android.base.IModule;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.engine.Cocos2dxEngine;
import com.ralbetec.jalnoren.engine.template.BaseEngineView;
import com.ralbetec.jalnoren.engine.template.IEngine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The game engine of the home screen: picks it by engine type from the engine modules registered
 * with {@link ModuleManager} ("SDK_Unity" for type 2, "SDK_Cocos2dx" for any other type, the alias
 * "SDK_Engine" when that one is not registered, the built-in Cocos2d-x engine when none is), makes
 * its view, starts the game and passes the engine's events to the listeners.
 */
public class EngineManager {

    private static final String TAG = "EngineManager";

    private static final List<EngineListener> listeners = new CopyOnWriteArrayList<>();
    private static IEngine engine;
    private static boolean homePageShow;

    public static void addListener(EngineListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(EngineListener listener) {
        listeners.remove(listener);
    }

    public static IEngine getEngine(int engineType) {
        IModule<IEngine> module = ModuleManager.get(engineType == 2 ? "SDK_Unity" : "SDK_Cocos2dx");
        if (module == null) {
            module = ModuleManager.get("SDK_Engine");
        }
        return module != null ? module.getIModuleImpl() : Cocos2dxEngine.getInstance();
    }

    /** The current engine, the one whose view the game activity hosts, or null before that. */
    public static IEngine getEngine() {
        return engine;
    }

    public static BaseEngineView createEngineView(Context context, int engineType) {
        engine = getEngine(engineType);
        LogUtil.i(TAG, "createEngineView type " + engineType + ": " + engine.getClass().getSimpleName());
        return engine.createEngineView(context);
    }

    /** Starts the game in the engine: the game starts and shows its home page. */
    public static void startGame() {
        if (engine == null) {
            LogUtil.e(TAG, "startGame: no engine view yet");
            return;
        }
        LogUtil.i(TAG, "startGame");
        onGameStart();
        initHomePage();
    }

    public static boolean isHomePageShow() {
        return homePageShow;
    }

    public static void onEngineStart() {
        for (EngineListener l : listeners) l.onEngineStart();
    }

    public static void initHomePage() {
        homePageShow = true;
        for (EngineListener l : listeners) l.initHomePage();
    }

    public static void onGameLoaded() {
        for (EngineListener l : listeners) l.onGameLoaded();
    }

    public static void onGameStart() {
        for (EngineListener l : listeners) l.onGameStart();
    }

    public static void intoGame() {
        homePageShow = false;
        for (EngineListener l : listeners) l.intoGame();
    }

    public static void goBackToHomePage() {
        homePageShow = true;
        for (EngineListener l : listeners) l.goBackToHomePage();
    }
}
