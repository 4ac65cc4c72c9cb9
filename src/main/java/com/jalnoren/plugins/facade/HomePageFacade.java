/*
 * Broadcasts home page state on the RxBus channel HOME_PAGE_EVENT as plain strings, so subscribers
 * can tell the three calls apart only by the string payload.
 */
package com.jalnoren.plugins.facade;

import com.ralbetec.jalnoren.utils.RxBus;

/**
 * 主页状态变化，作为 RxBus 事件 HOME_PAGE_EVENT 发给各插件："init"、"goBack"、"intoGame"
 */
public class HomePageFacade {

    /**
     * HomePageObserver posts on this same channel, so subscribers also receive its "created" and
     * "destroyed" strings.
     */
    public static final String EVENT = "HOME_PAGE_EVENT";

    public static void onInitHomePage() {
        RxBus.get().post(EVENT, "init");
    }

    public static void onGoBack() {
        RxBus.get().post(EVENT, "goBack");
    }

    public static void onIntoGame() {
        RxBus.get().post(EVENT, "intoGame");
    }
}
