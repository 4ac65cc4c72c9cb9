/*
 * Base for the app-side navigation target that NavigationService forwards game requests to.
 * Subclasses implement show and showOfReplace, while exit goes to the listener set through
 * setNavOperationListener. Reports interface version 1.
 */
package com.ralbetec.android.game.adapter.navigation;

import com.ralbetec.android.game.interfaces.INavOperateListener;
import com.ralbetec.jalnoren.jianmu.ServiceVersionGetter;

/**
 * 接收游戏消息
 *
 */
public abstract class INavigationServiceSend implements ServiceVersionGetter {

    private INavOperateListener navOperateListener = null;

    protected abstract void show(String type, boolean needResult, String params, NavigationServiceReceive receiver);

    protected abstract void showOfReplace(String type, String params);

    public void setNavOperationListener(INavOperateListener l){
        navOperateListener = l;
    }

    /**
     * Does nothing until a listener is set; NavigationServiceFactory sets it after choosing the
     * service.
     */
    protected void exit() {
        if(navOperateListener != null){
            navOperateListener.exit();
        }
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
