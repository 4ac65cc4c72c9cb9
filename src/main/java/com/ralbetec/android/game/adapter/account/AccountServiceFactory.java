/*
 * Builds the AccountService subclass that matches the sender's reported version. Version 2 gives
 * V2, version 3 gives V3, and 1 or any other value gives the base class. A null sender is logged
 * and replaced by a no-op sender, whose default version of 1 selects the base class.
 */
package com.ralbetec.android.game.adapter.account;

import android.app.Activity;

import com.ralbetec.android.base.util.L;

public class AccountServiceFactory {
    public static AccountService newInstance(Activity activity, IAccountServiceSend send) {
        if (send == null) {
            L.e("未注册AccountService,使用默认AccountService");
            send = createDefaultAccountServiceSend();
        }
        switch (send.getVersion()) {
            case 2:
                return new AccountServiceV2(activity, send);
            case 3:
                return new AccountServiceV3(activity, send);
            case 1:
            default:
                return new AccountService(activity, send);
        }
    }


    private static IAccountServiceSend createDefaultAccountServiceSend() {
        // The lambda ignores both arguments, so showLoginPage calls are never answered with this
        // sender.
        return (activityName, accountServiceReceive) -> {
        };
    }
}
