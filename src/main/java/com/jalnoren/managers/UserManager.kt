package com.jalnoren.managers

import com.ralbetec.jalnoren.account.base.AccountManager

/**
 * 当前用户：登录状态来自账号服务
 */
object UserManager {

    @JvmStatic
    fun isLogin(): Boolean = AccountManager.isLogin()

    /** After a parental verification the account's state is read again. */
    @JvmStatic
    fun refreshVerify() {
        if (isLogin()) {
            AccountManager.refreshUserInfo()
        }
    }
}
