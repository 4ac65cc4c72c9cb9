/*
 * Version-3 service whose onMethodCall only delegates to AccountServiceV2, so it handles exactly
 * the same methods.
 */
package com.ralbetec.android.game.adapter.account;

import android.app.Activity;

import com.ralbetec.jalnoren.jianmu.InvokeResult;

public class AccountServiceV3 extends AccountServiceV2 {
    public AccountServiceV3(Activity activity, IAccountServiceSend send) {
        super(activity, send);
    }

    @Override
    public void onMethodCall(String method, String arguments, InvokeResult result) {
        super.onMethodCall(method, arguments, result);
    }
}
