/*
 * Splash screen that shows the loading layout, restores app-state extras in the background and
 * opens the game activity once the module SDK is initialized. initAndLaunch launches at once if
 * initialization has already finished, and otherwise launches from the afterSDKInit callback.
 * launchGame forwards this intent's extras to getTargetActivityClass and closes the splash;
 * subclasses override that method to choose another game activity.
 */
package com.jalnoren.plugin.cocos2dxpack;

import android.content.Intent;
import android.os.Bundle;

import com.jalnoren.managers.AppStateManager;
import com.jalnoren.utils.ApkUtil;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.base.AppContextHolder;
import com.ralbetec.jalnoren.base.proxy.JsonUtil;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.base.proxy.ThreadManager;
import com.ralbetec.jalnoren.baseservice.AppModuleManager;
import com.ralbetec.jalnoren.baseservice.CallbackDispatcher;
import com.ralbetec.jalnoren.baseservice.template.BaseActivity;

import java.util.Map;

/**
 * 游戏闪屏页
 */
public class GameSplashActivity extends BaseActivity {

    private void launchGame() {
        try {
            AppStateManager.INSTANCE.setState("appState", "游戏进程初始化完成");

            // The activity is started from the application context, so FLAG_ACTIVITY_NEW_TASK is
            // required. The splash intent's extras, including startGameConfig, are copied so the
            // game activity receives them. Any failure is printed and the splash stays open.
            Intent intent = new Intent();
            intent.setClass(AppContextHolder.getContext(), getTargetActivityClass());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtras(getIntent().getExtras());
            AppContextHolder.getContext().startActivity(intent);

            //取消动画
            overridePendingTransition(0, 0);
            //移除当前闪屏页面
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAndLaunch() {
        // initSDK is called first, and then hasInitSDK decides: if it is already initialized the
        // game launches now, otherwise the callback's afterSDKInit launches it. The other callback
        // methods only forward to CallbackDispatcher or do nothing.
        AppModuleManager.get().initSDK();

        if (AppModuleManager.get().hasInitSDK()) {
            launchGame();
        } else {
            AppModuleManager.get().addInitSDKCallback(new AppModuleManager.InitSDKCallback() {
                @Override
                public void afterSDKInit() {
                    launchGame();
                }

                @Override
                public void afterSDKInitCallback(String value) {
                    CallbackDispatcher.dispatchAfterSDKInit(this, value);
                }

                @Override
                public void beforeSDKInit() {
                }

                @Override
                public void initSDKCallback(String value) {
                    CallbackDispatcher.dispatchInitSDK(this, value);
                }
            });
        }
    }

    /**
     * 获取目标Activity的Class对象
     *
     * @return 目标Activity的Class对象
     */
    protected Class<?> getTargetActivityClass() {
        return GameActivity.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.world_game_loading);

        try {
            ThreadManager.run(new Runnable() {
                @Override
                public void run() {
                    // The crash info from ApkUtil is parsed as a JSON map of strings and stored as
                    // AppStateManager extras before the state label is set. This runs on a
                    // ThreadManager thread, so onCreate goes straight on to initAndLaunch.
                    String extras = ApkUtil.getCrashInfo();
                    LogUtil.e(GameUtil.TAG,"获取主进程的ConcurrentHashMap:" + extras);
                    Map<String, String> str = JsonUtil.fromJson(extras, new TypeToken<Map<String, String>>() {
                    }.getType());
                    AppStateManager.INSTANCE.setExtras(str);
                    AppStateManager.INSTANCE.setState("appState", "GameSplashActivity-onCreate");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        initAndLaunch();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
