package com.jalnoren.plugin.videool.manager

import com.jalnoren.listeners.VerifyListener
import com.jalnoren.managers.verify.VerifyHelper
import com.jalnoren.utils.NetworkUtils
import com.ralbetec.jalnoren.base.AppContextHolder

/**
 * 移动网络下播放在线视频前的家长验证
 */
object VideoVerifyManager {

    /** Set once a verification succeeds, so the process asks only once. */
    private var verified = false

    /**
     * Verification is asked for only on a mobile network, and only until one succeeds.
     */
    fun isNeedVerify(): Boolean = !verified && !NetworkUtils.isWifiConnected() && NetworkUtils.isMobileConnected()

    fun startVerify(requestCode: Int, listener: VerifyListener) {
        VerifyHelper.createVerifyBuilder()
            .setTitleKind(3)
            .setRequestCode(requestCode)
            .addSuccessListener {
                verified = true
                listener.onVerifySuccess()
            }
            .addFailListener { listener.onVerifyFailed(VerifyHelper.isVerifyLocked()) }
            .show(AppContextHolder.currentActivity())
    }
}
