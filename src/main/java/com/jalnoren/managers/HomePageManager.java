/*
 * Records in the shared app state, under the key homePage, whether the home page is shown or has
 * been left.
 */
package com.jalnoren.managers;

/**
 * 欢迎页（主页）是否在显示，记进应用状态（随崩溃信息上报）
 */
public class HomePageManager {

    public static final String STATE_KEY = "homePage";

    /**
     * 引擎初始化或回到主页
     */
    public static void prepare() {
        AppStateManager.INSTANCE.put(STATE_KEY, "shown");
    }

    public static void onLeaveHomePage() {
        AppStateManager.INSTANCE.put(STATE_KEY, "left");
    }

    public static void onHomePageResumed() {
        // Re-marks the page as shown only once the key has been set, so a resume before the first
        // prepare writes nothing.
        if (AppStateManager.INSTANCE.getCachedValues().containsKey(STATE_KEY)) {
            prepare();
        }
    }
}
