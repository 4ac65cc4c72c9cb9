/*
 * Callback the host implements to show a login page. It reports version 1 unless overridden, which
 * makes the factory pick the base AccountService.
 */
package com.ralbetec.android.game.adapter.account;

import com.ralbetec.jalnoren.jianmu.ServiceVersionGetter;

public interface IAccountServiceSend  extends ServiceVersionGetter {
    default int getVersion(){
        return 1;
    }

    /**
     * 设置登录页面
     */
    void setLoginPage(String hostActivityName, AccountServiceReceive accountServiceReceive);
}
