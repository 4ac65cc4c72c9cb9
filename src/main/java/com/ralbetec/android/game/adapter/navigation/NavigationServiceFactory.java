/*
 * Builds the navigation service for the game. A null target is replaced by one whose methods do
 * nothing. A target reporting version 2 gets a NavigationServiceV2, and any other version gets the
 * base NavigationService. The listener is set on the target last.
 */
package com.ralbetec.android.game.adapter.navigation;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.interfaces.INavOperateListener;

/**
 * 按版本创建NavigationService，未注册时使用空实现
 */
public class NavigationServiceFactory {

    public static NavigationService newInstance(INavigationServiceSend send, INavOperateListener l){
        if(send == null){
            L.e("未注册NavigationService,使用默认NavigationService");
            // The default target also overrides exit with an empty body, so with it exit does
            // nothing even when a listener is given.
            send = createDefaultNavigationServiceSend();
        }
        NavigationService service;
        if(send.getVersion() == 2){
            service = new NavigationServiceV2(send);
        }else {
            service = new NavigationService(send);
        }
        send.setNavOperationListener(l);
        return service;
    }

    private static INavigationServiceSend createDefaultNavigationServiceSend(){
        return new INavigationServiceSend() {
            @Override
            public void exit() {

            }

            @Override
            public void show(String type, boolean needResult, String params, NavigationServiceReceive receiver) {

            }

            @Override
            public void showOfReplace(String type, String params) {

            }
        };
    }
}
