/*
 * Reports version 2, so NavigationServiceFactory builds a NavigationServiceV2 for it.
 */
package com.ralbetec.android.game.adapter.navigation;

/**
 * 接收游戏消息
 *
 */
public abstract class INavigationServiceSendV2 extends INavigationServiceSend {

    @Override
    public int getVersion() {
        return 2;
    }
}
