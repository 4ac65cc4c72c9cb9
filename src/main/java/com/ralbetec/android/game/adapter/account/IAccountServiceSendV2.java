/*
 * Extends the sender with a login-state query and reports version 2 by default, selecting
 * AccountServiceV2.
 */
package com.ralbetec.android.game.adapter.account;

public interface IAccountServiceSendV2 extends IAccountServiceSend {
    default int getVersion() {
        return 2;
    }

    /**
     * 获取登录状态
     */
    void setLoginState(AccountServiceReceive accountServiceReceive);
}
