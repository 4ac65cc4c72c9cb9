/*
 * Loads and shows a native ad for the welcome screen on top of a retrying loader base. requestAd
 * builds a BNative against the current activity, with resources preloaded and its own audio
 * autoplay turned off, and its listener only logs each event. showAd later renders that ad into a
 * container the caller supplies, using WelcomeNativeView for the OWN provider, and closeAd closes
 * it. All three share the inherited ad field, so showAd and closeAd do nothing until requestAd has
 * assigned it.
 */
package com.jalnoren.plugin.adbase.welcomeactivity

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import com.jalnoren.app.App
import com.jalnoren.plugin.adbase.base.AdRetryLoader
import com.ralbetec.jalnoren.ad.core.AdError
import com.ralbetec.jalnoren.ad.core.AdParam
import com.ralbetec.jalnoren.ad.core.AdProviderType
import com.ralbetec.jalnoren.ad.core.BAdInfo
import com.ralbetec.jalnoren.ad.core.BaseNativeView
import com.ralbetec.jalnoren.ad.strategy.api.BNative
import com.ralbetec.jalnoren.ad.strategy.api.BNativeListener

/**
 * 描述：管理封装聚合后的广告代码（每条定制推荐位都对应一个类）
 */
internal class WelcomeNativeAd : AdRetryLoader<BNative>(5) {

    private class NativeElementLimit

    override fun getRetryLogTag(): String {
        return WelcomeActivityAdLoader.logTag
    }

    override fun requestAd() {
        val activity = App.instance.currentActivity
        // With no foreground activity nothing is built, so ad keeps its earlier value, which may
        // be null.
        if (null == activity) {
            return
        }
        val nativeParams: AdParam.Native = AdParam.Native().apply {
            isDisableOwnAudioAutoPlay = true
            isForcePreloadResReady = true
            isPreloadRes = true
            nativeElementLimit = NativeElementLimit()
        }
        // Each successful request replaces ad with a new BNative, and placementId comes from the
        // base loader.
        ad = BNative().apply {
            param = nativeParams
            adPlacementId = placementId
            listener = object : BNativeListener {
                override fun onClick(adInfo: BAdInfo?) {
                    logRetry("onClick")
                }

                override fun onClose(adInfo: BAdInfo?) {
                    logRetry("onClose")
                }

                override fun onFail(adError: AdError?) {
                    //不对失败进行重试，仅仅记录日志
                    logRetry("onFail:$adError")
                }

                override fun onLoad(bAdInfo: BAdInfo?) {
                    logRetry("onLoad")
                }

                override fun onShow(adInfo: BAdInfo?) {
                    logRetry("onShow")
                }
            }
        }
        ad?.load(activity)
    }

    fun showAd(activity: Activity?, parenView: ViewGroup?) {
        if (null == activity) {
            return
        }
        //判断父容器不为空
        if (null == parenView) {
            return
        }
        //自定义原生样式图文界面
        ad?.param?.baseNativeViewMap = HashMap<AdProviderType, BaseNativeView>().apply {
            put(AdProviderType.OWN, WelcomeNativeView())
        }
        ad?.show(activity, parenView, null)
    }

    fun closeAd(context: Context?) {
        ad?.close(context)
    }
}
