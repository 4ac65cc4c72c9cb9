/*
 * Splash variant that launches GameSubActivity instead of GameActivity.
 */
package com.jalnoren.plugin.cocos2dxpack;

/**
 * 游戏闪屏页（备用 Activity 入口）
 */
public class GameSplashSubActivity extends GameSplashActivity {

    @Override
    protected Class<?> getTargetActivityClass() {
        return GameSubActivity.class;
    }

}
