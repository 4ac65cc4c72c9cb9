/*
 * Registers the game assets component as an app module that returns itself as its implementation.
 * When the app enables game assets, initSDK sets up GameAssetsHelper on the App instance,
 * supplying the current activity whenever a wait-for-Wi-Fi callback needs one. afterSDKInit then
 * initializes GameAssetsManager and logs it. The module registers automatically only in debug mode
 * and lists no dependencies.
 */
package com.jalnoren.plugin.gameassets;

import android.app.Activity;
import android.content.Context;

import com.jalnoren.app.App;
import com.jalnoren.base.constants.ModuleNames;
import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.baseservice.template.BaseAppModule;
import com.ralbetec.jalnoren.gameassets.base.GameAssetsManager;
import com.ralbetec.jalnoren.gameassets.core.GameAssetsCustomParams;
import com.ralbetec.jalnoren.gameassets.core.GameAssetsHelper;

/**
 * @描述:  GameAssets配置入口
 */
public class PluginGameAssets extends BaseAppModule {

    public PluginGameAssets(Context context) {
        super(context);
    }

    @Override
    protected Object getModuleImpl() {
        return this;
    }

    @Override
    public String getModuleName() {
        return ModuleNames.gameAssets;
    }

    @Override
    public String desc() {
        return "谷歌GameAssets组件";
    }

    @Override
    public void initSDK() {
        super.initSDK();
        if (App.get().isGameAssetsEnabled()) {
            GameAssetsHelper.setupOnApplicationOnCreate(App.get())
                    .setWaitForWifiCallback(new GameAssetsCustomParams.WaitForWifiCallback() {
                                                @Override
                                                public Activity waitForWifi() {
                                                    // Looked up on each callback rather than captured at
                                                    // setup, so it reflects whichever activity is
                                                    // current when the wait happens.
                                                    return App.get().getCurrentActivity();
                                                }
                                            }
                    );
        }
    }
    @Override
    public void afterSDKInit() {
        super.afterSDKInit();
        // Sits outside the isGameAssetsEnabled check, so the manager is initialized even when
        // setup in initSDK was skipped.
        GameAssetsManager.get().init();
        LogUtil.i("GameAssets","init");
    }

    @Override
    public void release() {
    }

    @Override
    public String[] listDependencies() {
        // An empty array rather than null.
        return new String[0];
    }

    @Override
    public void onAppForeground() {
        super.onAppForeground();
    }

    @Override
    public void onAppBackground() {
        super.onAppBackground();
    }


    @Override
    public boolean autoRegister() {
        boolean autoInitPrivacySDK = AppContextHolder.isDebugMode();
        return autoInitPrivacySDK;
    }
}
