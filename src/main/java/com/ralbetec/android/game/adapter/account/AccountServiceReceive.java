/*
 * Wraps one InvokeResult so it is answered at most once. Each sendResult overload sends a JSON
 * success string and then drops the callback, so later calls on the same object do nothing. The
 * eight- and seven-argument forms serialize a LoginStateBean with Gson, the latter with a null
 * header. The one-boolean form writes a minimal JSON object by hand.
 */
package com.ralbetec.android.game.adapter.account;

import com.google.gson.Gson;
import com.ralbetec.jalnoren.jianmu.InvokeResult;

public class AccountServiceReceive {
    private InvokeResult resultCallback;

    public AccountServiceReceive(InvokeResult resultCallback) {
        this.resultCallback = resultCallback;
    }

    public void sendResult(boolean alreadyLoggedIn, String accountId, String nickName, String avatar, int gender, boolean isGuest, boolean isVip, LoginStateBean.AccountHeaderBean accountHeaderInfo) {
        if (resultCallback == null) {
            return;
        }
        LoginStateBean loginStateBean = new LoginStateBean(alreadyLoggedIn, accountId, nickName, avatar, gender, isGuest, isVip, accountHeaderInfo);
        resultCallback.success(new Gson().toJson(loginStateBean));
        resultCallback = null;
    }

    public void sendResult(boolean alreadyLoggedIn, String accountId, String nickName, String avatar, int gender, boolean isGuest, boolean isVip) {
        if (resultCallback == null) {
            return;
        }
        LoginStateBean loginStateBean = new LoginStateBean(alreadyLoggedIn, accountId, nickName, avatar, gender, isGuest, isVip, null);
        resultCallback.success(new Gson().toJson(loginStateBean));
        resultCallback = null;
    }

    public void sendResult(boolean alreadyLoggedIn) {
        if (resultCallback == null) {
            return;
        }
        // For example, false yields the string { "alreadyLoggedIn": false}, with no other keys.
        resultCallback.success("{ \"alreadyLoggedIn\": " + alreadyLoggedIn + "}");
        resultCallback = null;
    }
}
