/*
 * Same contract as the V2 sender, but it reports version 3, selecting AccountServiceV3.
 */
package com.ralbetec.android.game.adapter.account;

public interface IAccountServiceSendV3 extends IAccountServiceSendV2 {
    default int getVersion() {
        return 3;
    }

    @Override
    void setLoginState(AccountServiceReceive accountServiceReceive);
}
