/*
 * Forwards each of the subscription module's three agreement requests (privacy, user and renewal)
 * straight to the matching PermissionManager call, passing the caller's Activity unchanged. The
 * class holds no state, so the calls may come in any order.
 */
package com.jalnoren.plugin.subscribe.impl

import android.app.Activity
import com.jalnoren.managers.PermissionManager
import com.ralbetec.jalnoren.subscribe.api.ISubscribeWebAgreement

/**
 * 实现了ISubscribeWebAgreement接口的类，用于显示相关的协议。
 */
class WebAgreementImpl : ISubscribeWebAgreement {

    /**
     * 显示隐私协议。
     * @param activity 调用的Activity对象。
     */
    override fun showPrivacyAgreement(activity: Activity) {
        PermissionManager.showPrivacyAgreement(activity)
    }

    /**
     * 显示用户协议
     *
     * 此方法用于展示用户协议。
     *
     * @param activity 调用该方法的活动。
     */
    override fun showUserAgreement(activity: Activity) {
        PermissionManager.showUserAgreement(activity)
    }

    /**
     * 显示续订协议
     *
     * @param activity 当前页面的 Activity 对象。
     */
    override fun showRenewalAgreement(activity: Activity) {
        PermissionManager.showRenewalAgreement(activity)
    }
}
