/*
 * Builds, shows and destroys the welcome-screen BInterstitial for WelcomeInsertManager.
 * loadInterstitial creates a parameter set with a skip view and preloaded resources, keeps it in
 * interstitialParam, and loads a new ad whose listener logs each event and forwards it to the
 * caller's callback. showInterstitial later reads the loaded ad's first native entry and picks one
 * of three render views from its ownPicType. It then puts the stored param back on the ad and
 * shows it. For this reason loadInterstitial must run before showInterstitial, or no view is
 * chosen.
 */
package com.jalnoren.plugin.adbase.welcomeinsert

import android.app.Activity
import com.jalnoren.app.App
import com.jalnoren.plugin.adbase.base.AdRetryLoader
import com.jalnoren.plugin.adbase.widget.AdSizeSpec
import com.jalnoren.plugin.adbase.welcomeinsert.renderview.WelcomeInsertRenderViewType1
import com.jalnoren.plugin.adbase.welcomeinsert.renderview.WelcomeInsertRenderViewType2
import com.jalnoren.plugin.adbase.welcomeinsert.renderview.WelcomeInsertRenderViewType3
import com.ralbetec.jalnoren.ad.core.AdError
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.BAdInfo
import com.ralbetec.jalnoren.ad.strategy.api.BInterstitial
import com.ralbetec.jalnoren.ad.strategy.api.BInterstitialListener

/**
 * 描述：管理封装聚合后的广告代码（每条定制推荐位都对应一个类）
 */
internal class WelcomeInterstitialAd : AdRetryLoader<BInterstitial>(4) {

    /**
     * Stays null until loadInterstitial runs, and showInterstitial needs this same object to
     * attach the chosen render view.
     */
    private var interstitialParam: AdParam.Interstitial? = null

    override fun requestAd() {

    }

    override fun getRetryLogTag(): String {
        return WelcomeInsertManager.logTag
    }

    fun loadInterstitial(callback: BInterstitialListener?) {
        val activity = App.instance.currentActivity
        if (null == activity) {
            return
        }
        //插屏广告服务对象初始化
        //广告加载事件监听，按需实现
        val interstitial = AdParam.Interstitial()
        interstitial.baseSkipView = AdSizeSpec()
        interstitial.isPreloadRes = true
        interstitial.isForcePreloadResReady = true
        interstitial.setSelfLoadImage(true)
        interstitial.setShowSkipViewOnReady(true)
        interstitialParam = interstitial
        // Each load replaces ad with a fresh instance; every listener method logs first and then
        // calls callback, if one was given.
        ad = BInterstitial().apply {
            param = interstitialParam
            adPlacementId = placementId
            listener = object : BInterstitialListener {
                override fun onClick(adInfo: BAdInfo?) {
                    logRetry("onClick")
                    callback?.onClick(adInfo)
                }

                override fun onClose(adInfo: BAdInfo?) {
                    logRetry("onClose")
                    callback?.onClose(adInfo)
                }

                override fun onFail(adError: AdError?) {
                    logRetry("onFail")
                    callback?.onFail(adError)
                }

                override fun onLoad(bAdInfo: BAdInfo?) {
                    logRetry("onLoad")
                    callback?.onLoad(bAdInfo)
                }

                override fun onShow(adInfo: BAdInfo?) {
                    logRetry("onShow")
                    callback?.onShow(adInfo)
                }
            }
        }
        // If the current activity is null, the early return leaves both ad and interstitialParam
        // as they were.
        ad?.load(activity)
    }

    fun destroyAd(activity: Activity) {
        ad?.close(activity)
        ad?.destroy(activity)
    }

    fun showInterstitial(activity: Activity?) {
        if (null == activity) {
            logRetry("activity为空")
            return
        }
        interstitialParam?.let {
            // Only the first native entry decides. ownPicType 2 gives Type2 and 3 gives Type3.
            // Anything else, including a missing entry or a null ad, gives Type1.
            val adInfo = ad?.availableBAdInfo?.adNativeList?.firstOrNull()
            if (adInfo?.content?.ownPicType == 2) {
                it.defaultBaseNativeView = WelcomeInsertRenderViewType2(ad)
            } else if (adInfo?.content?.ownPicType == 3) {
                it.defaultBaseNativeView = WelcomeInsertRenderViewType3(ad)
            } else {
                it.defaultBaseNativeView = WelcomeInsertRenderViewType1(ad)
            }
        }
        // The stored param is reassigned so the ad carries the chosen default view before show is
        // called.
        ad?.param = interstitialParam
        ad?.show(activity)
    }
}
