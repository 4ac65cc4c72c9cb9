// Stand-in for the account SDK (sign-in host, not rebuilt): nobody signs in, so no user is logged in
// and there is no account to refresh or listen to.
package com.ralbetec.jalnoren.account.base;

import com.ralbetec.jalnoren.account.base.interfaces.AccountListener;

public class AccountManager {

    public static boolean isLogin() {
        return false;
    }

    public static void refreshUserInfo() {
    }

    public static void unregister(AccountListener listener) {
    }
}
