/*
 * Handles account method calls by name. For "showLoginPage", it wraps the caller's InvokeResult in
 * an AccountServiceReceive, keeps that as the pending login-page reply, and passes it with the
 * host activity's class name to the sender. Any other name gets notImplemented.
 * loginPageProcessEnd answers the pending reply with alreadyLoggedIn true and then forgets it. The
 * version comes from the sender, or is 1 when there is none.
 */
package com.ralbetec.android.game.adapter.account;

import android.app.Activity;

import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;
import com.ralbetec.jalnoren.jianmu.ServiceVersionGetter;

public class AccountService implements MethodCallHandler, ServiceVersionGetter {

    protected IAccountServiceSend send;
    AccountServiceReceive loginPageReceive;
    protected String hostActivityName;

    public AccountService(Activity activity, IAccountServiceSend send) {
        this.send = send;
        if (activity != null) {
            this.hostActivityName = activity.getClass().getName();
        }
    }

    @Override
    public void onMethodCall(String method, String arguments, InvokeResult result) {
        // Without a sender, every call returns here and result is never answered, not even with
        // notImplemented.
        if (send == null)
            return;
        switch (method) {
            case "showLoginPage":
                // A second showLoginPage call replaces the stored receive, so loginPageProcessEnd
                // answers only the latest one.
                loginPageReceive = new AccountServiceReceive(result);
                send.setLoginPage(hostActivityName, loginPageReceive);
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    public void loginPageProcessEnd() {
        if (loginPageReceive != null)
            loginPageReceive.sendResult(true);
        // Cleared even when it was already null, so repeated calls send nothing more.
        loginPageReceive = null;
    }


    @Override
    public void onDestroy() {

    }

    @Override
    public int getVersion() {
        return send != null ? send.getVersion() : 1;
    }
}
