/*
 * Registers the Cocos2dx engine as an app module that is its own CocosGameModule implementation.
 * Outside debug mode, initSDK sets the channel and starts the engine, and afterInitModule later
 * passes the channel and secret key to BBCocos2dxConfig. In debug mode the engine is not
 * initialized here; instead GameUtil starts the game application when an engine listener reports
 * entering the game. Resuming the home page also starts it when EngineManager reports the home
 * page as not shown, and openGame throttles repeated launches.
 */
package com.jalnoren.plugin.cocos2dxpack;

import android.app.Activity;
import android.content.Context;

import com.jalnoren.base.AppModule;
import com.jalnoren.plugins.interfaces.CocosGameModule;
import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.baseservice.BBAppHelper;
import com.ralbetec.jalnoren.baseservice.engine.EngineListener;
import com.ralbetec.jalnoren.baseservice.engine.EngineManager;
import com.ralbetec.jalnoren.cocos2dx.BBCocos2dxConfig;

import com.ralbetec.jalnoren.pc.core.once.Once;

/**
 * @描述: Cocos2dx引擎管理
 */
public class PluginCocos2dxPack extends AppModule<CocosGameModule> implements CocosGameModule {

    public PluginCocos2dxPack(Context context) {
        super(context);
    }

    @Override
    protected CocosGameModule getModuleImpl() {
        // Returning this makes the module object and its implementation the same instance.
        return this;
    }

    @Override
    public String getModuleName() {
        return "Cocos2dxPack";
    }

    @Override
    public String desc() {
        return "Cocos2dx引擎组件";
    }

    @Override
    public boolean forceInitSDKOnUIThread() {
        // SDK initialization is not forced onto the UI thread.
        return false;
    }

    @Override
    public void initSDK() {
        super.initSDK();
        if (!AppContextHolder.isDebugMode()) {
            BBCocos2dxConfig.setChannel(BBAppHelper.getChannel());
            BBCocos2dxConfig.initCocos2dx();
        } else {
            EngineManager.addListener(new EngineListener() {

                @Override
                public void intoGame() {
                    GameUtil.startGameApplication();
                }
            });
        }
    }

    @Override
    public void onHomePageResume(Activity homePage) {
        if (!EngineManager.isHomePageShow()) {
            GameUtil.startGameApplication();
        }
    }

    @Override
    public void afterInitModule() {
        super.afterInitModule();
        if (!AppContextHolder.isDebugMode()) {
            BBCocos2dxConfig.init(BBAppHelper.getChannel(), AppContextHolder.getSecretKey());
        }
    }

    @Override
    public boolean autoRegister() {
        return true;
    }

    @Override
    public void openGame(String gameName) {
        // 500ms 内重复调用时忽略
        if (!Once.beenDone(500L, "GameUtil.openGame")) {
            // Records this call under the same key the check above reads, so another openGame
            // within the next 500 ms is skipped.
            Once.clearAndMarkDone("GameUtil.openGame");
            GameUtil.openGame(gameName);
        }
    }
}
