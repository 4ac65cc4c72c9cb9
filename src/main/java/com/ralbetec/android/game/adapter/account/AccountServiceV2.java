/*
 * Adds "getLoginState" for senders that implement IAccountServiceSendV2, handing them a fresh
 * AccountServiceReceive for the caller's result. Every other method, and every method when the
 * sender lacks that interface, falls back to the base handling.
 */
package com.ralbetec.android.game.adapter.account;

import android.app.Activity;

import com.ralbetec.jalnoren.jianmu.InvokeResult;

public class AccountServiceV2 extends AccountService {

    public AccountServiceV2(Activity activity, IAccountServiceSend send) {
        super(activity, send);
    }

    @Override
    public void onMethodCall(String method, String arguments, InvokeResult result) {
        if (send == null) return;
        if (send instanceof IAccountServiceSendV2) {
            switch (method) {
                // This receive is not stored, so loginPageProcessEnd never answers it; only the
                // sender can.
                case "getLoginState":
                    ((IAccountServiceSendV2) send).setLoginState(new AccountServiceReceive(result));
                    break;
                default:
                    super.onMethodCall(method, arguments, result);
                    break;
            }
        } else {
            super.onMethodCall(method, arguments, result);
        }
    }
}
