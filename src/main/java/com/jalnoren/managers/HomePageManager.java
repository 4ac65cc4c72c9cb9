package com.jalnoren.managers;

/**
 * 欢迎页（主页）状态：准备好、离开、回到主页
 */
public class HomePageManager {

    private static boolean prepared;
    private static boolean onHomePage;

    /**
     * 引擎初始化或回到主页
     */
    public static void prepare() {
        prepared = true;
        onHomePage = true;
    }

    public static void onLeaveHomePage() {
        onHomePage = false;
    }

    public static void onHomePageResumed() {
        if (prepared) {
            onHomePage = true;
        }
    }

    public static boolean isOnHomePage() {
        return onHomePage;
    }
}
