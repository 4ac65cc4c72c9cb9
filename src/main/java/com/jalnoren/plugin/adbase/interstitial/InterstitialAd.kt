/*
 * A singleton presenter for interstitial ads, with an InterstitialAdController as its provider.
 * showInterstitial launches NativeInterstitialActivity for hybrid ads or shows the ad directly.
 * showLoadingInterstitial goes through AdBridgeActivity after checking load state, the pay switch
 * and the top activity. isCanLoad and isLoaded add paid-user, reward-limit and load-allowed gates
 * before the base checks, reporting some failures through AdStatUtil. closeAndResetTracking and
 * closeFromActivity also reset AdEventTracker, while closeAd only closes the ad.
 */
package com.jalnoren.plugin.adbase.interstitial

import android.app.Activity
import android.content.Intent
import com.jalnoren.app.App
import com.jalnoren.bean.CommonConfig
import com.jalnoren.helper.BBPayHelper
import com.jalnoren.managers.AppStateManager
import com.jalnoren.plugin.adbase.R
import com.jalnoren.plugin.adbase.base.BaseAdPresenter
import com.jalnoren.plugin.adbase.interstitial.activity.AdBridgeActivity
import com.jalnoren.plugin.adbase.utils.AdStatUtil
import com.jalnoren.plugins.ad.AdEventTracker
import com.jalnoren.plugins.facade.RewardLimitPao
import com.jalnoren.utils.DateUtil
import com.jalnoren.utils.LogUtil2
import com.ralbetec.jalnoren.ad.strategy.api.BInterstitial
import com.ralbetec.jalnoren.ad.strategy.api.StatConst
import com.ralbetec.jalnoren.baseservice.BBAppHelper

/**
 * @des 插屏广告
 */
object InterstitialAd : BaseAdPresenter<BInterstitial, InterstitialAdController>(InterstitialAdController()) {

    /**
     * 插屏广告入口
     */
    fun showInterstitial(
        activity: Activity,
        interstitialPageListener: InterstitialListener,
    ) {
        // When the switch is off, nothing is shown and the listener is never called.
        if (!BBPayHelper.openInterstitialAd()) {
            return
        }
        if (provider.isHybridAd) {
            log("展示方式:展示一个Activity页面嵌入广告")
            // The listener is not passed on in this branch; the activity handles the ad itself.
            val intent = Intent(activity, NativeInterstitialActivity::class.java)
            activity.startActivity(intent)
            activity.overridePendingTransition(R.anim.fade_in, R.anim.slide_null)
        } else {
            showPage(activity, interstitialPageListener)
            log("展示方式:直接展示插屏广告")
        }
    }

    /**
     * 展示loading界面
     */
    fun showLoadingInterstitial(isShowLoading: Boolean): Boolean {
        // Passing true records a LIMITED failure stat when loading is not allowed, before the
        // other checks run.
        if (!isLoaded(true)) {
            return false
        }
        if (!BBPayHelper.openInterstitialAd()) {
            return false
        }
        // Without a top activity it returns false and records nothing.
        val activity = App.getInstance().topActivity ?: return false

        AppStateManager.put("appState", "AdBridgeActivity_展示插屏")

        AdStatUtil.report(provider.placementId, true, null)

        LogUtil2.log("Interstitial 游戏层isShowLoading = $isShowLoading")
        // Returns true once the bridge activity is launched, not once the ad is displayed.
        AdBridgeActivity.startForResult(activity, shouldShowLoading(isShowLoading))
        return true
    }

    fun destroy() {
        log("111111onDestroy")
        provider.clearListener()
    }

    fun closeAd() {
        val ad = provider.getAd()
        if (ad != null) {
            ad.close(App.getInstance())
        }
    }

    fun closeAndResetTracking() {
        log("22222close")
        val ad = provider.getAd()
        if (ad != null) {
            ad.close(App.getInstance())
        }
        AdEventTracker.reset()
    }

    fun showPage(activity: Activity, interstitialPageListener: InterstitialListener?) {
        provider.show(activity, interstitialPageListener)
    }

    /**
     * Checks only rendering, skipping the gates in isCanLoad and isLoaded.
     */
    fun isReady():Boolean = provider.isRendered

    fun closeFromActivity(activity: Activity) {
        log("11111close")
        provider.close(activity)
        AdEventTracker.reset()
    }

    fun isAdShowing(): Boolean = provider.isAdShowing()

    override val logTag: String get() = "insert"

    override fun isCanLoad(isRecordEvent: Boolean): Boolean {
        // Order matters: paid users are reported as IS_VIP, and the reward-limit case returns
        // false with no report. The base check runs only after both pass.
        if (BBPayHelper.isPaid()) {
            log("已经付费不展示广告")
            AdStatUtil.report(provider.placementId, false, StatConst.ShowFailReason.IS_VIP)
            return false
        }
        if (RewardLimitPao.isRewardLimitReached()) {
            log("已经达到累计观看激励次数不展示广告")
            return false
        }
        return super.isCanLoad(isRecordEvent)
    }

    override fun isLoaded(isRecordEvent: Boolean): Boolean {
        // The LIMITED stat is sent only when the caller asks for recording.
        if (!provider.isLoadAllowed()) {
            if (isRecordEvent) {
                AdStatUtil.report(provider.placementId, false, StatConst.ShowFailReason.LIMITED)
            }
            return false
        }
        return super.isLoaded(isRecordEvent)
    }

    /**
     * Example: config 3, first install, first start 5 days ago gives interval 5 >= 3, so it
     * returns false; after 1 day it returns true. On a non-first install or a negative config, it
     * returns isShowLoading unchanged.
     */
    private fun shouldShowLoading(isShowLoading: Boolean): Boolean {
        // 服务端配置为0，全部都不展示转菊花，配置大于0,第x天上线后不再展示，配置小于0，一直展示转菊花
        if (isShowLoading) {
            val interstitialLoadingDisplayDays = CommonConfig.get().interstitialLoadingDisplayDays
            if (interstitialLoadingDisplayDays == 0) {
                return false
            } else if (interstitialLoadingDisplayDays > 0) {
                if (BBAppHelper.getAppStartInfo().isFirstInstall()) {
                    val firstStartTime = BBAppHelper.getAppStartInfo().getFirstStartTime()
                    val currentTime = System.currentTimeMillis()
                    val interval: Long = DateUtil.daysBetween(currentTime, firstStartTime)
                    if (interval >= 0 && interval >= interstitialLoadingDisplayDays) {
                        LogUtil2.log("Interstitial loading 超过每日上线，修改为false interval = " + interval + " intervalDay = " + interstitialLoadingDisplayDays)

                        return false
                    }
                }
            }
        }
        return isShowLoading
    }

}
