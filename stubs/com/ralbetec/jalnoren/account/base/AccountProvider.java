package com.ralbetec.jalnoren.account.base;

import android.content.Context;

import com.ralbetec.jalnoren.account.base.interfaces.AccountCallback;

/**
 * Stand-in for the account (sign-in and membership) service, a host that is not rebuilt: nobody
 * is signed in, so nobody is a member.
 */
public final class AccountProvider {
    private static final AccountProvider INSTANCE = new AccountProvider();
    private final AccountService accountService = new AccountService();

    private AccountProvider() {
    }

    public static AccountProvider getInstance() {
        return INSTANCE;
    }

    /** Whether the signed-in user is a paying member: never, without the account service. */
    public boolean isMember() {
        return false;
    }

    public AccountService getAccountService() {
        return accountService;
    }

    /** The sign-in service: with nobody signed in, signing out succeeds at once. */
    public static final class AccountService {
        public void logout(Context context, AccountCallback callback) {
            if (callback != null) {
                callback.onStart();
                callback.success();
                callback.onEnd();
            }
        }
    }
}
