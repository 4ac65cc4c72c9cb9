/*
 * Loads and shows a native ad for one placement, on top of AdRetryLoader built with the id 10012.
 * requestAd builds a BNative with preload settings, stores it through setAd and starts loading it
 * on the top activity. Its listener only forwards each callback to logRetry. showAd later reads
 * the same stored ad, attaches a custom view for the OWN provider and shows it in the given
 * parent, and closeAd closes it. Both have no effect while getAd returns null.
 */
package com.jalnoren.plugin.adbase.welcomerightbottom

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
import java.util.HashMap

class WelcomeRightBottomAd : AdRetryLoader<BNative>(10012) {

    fun showAd(activity: Activity?, parenView: ViewGroup?) {
        // Returns without showing anything when either the activity or the parent is null.
        activity ?: return
        parenView ?: return

        // 自有广告使用自定义的原生视图
        getAd()?.run {
            param?.run {
                // The map is replaced, not merged, on every call, so it holds only the OWN entry.
                baseNativeViewMap = HashMap<AdProviderType, BaseNativeView>().apply {
                    put(AdProviderType.OWN, OwnBaseNativeView())
                }
            }
        }

        getAd()?.show(activity, parenView, null)
    }

    fun closeAd(context: Context?) {
        getAd()?.close(context)
    }

    override fun requestAd() {
        // Without a top activity no ad is built or stored, so any previously stored ad stays in
        // place.
        val activity = App.get().topActivity() ?: return
        val ad = BNative().apply {
            param = AdParam.Native().apply {
                disableOwnAudioAutoPlay = true

                forcePreloadResReady = true
                isPreloadRes = true

                nativeElementLimit = NativeElementLimit()
            }
            adPlacementId = placementId
            setListener(object : BNativeListener {
                override fun onClick(adInfo: BAdInfo?) = logRetry("onClick")
                override fun onClose(adInfo: BAdInfo?) = logRetry("onClose")
                override fun onFail(adError: AdError?) = logRetry("onFail:${adError?.toString()}")
                override fun onLoad(bAdInfo: BAdInfo?) = logRetry("onLoad")
                override fun onShow(adInfo: BAdInfo?) = logRetry("onShow")
            })
        }
        // The ad is stored before load starts, so showAd and closeAd reach this new instance even
        // while it is still loading.
        setAd(ad)
        getAd()?.load(activity)
    }

    /**
     * Retry logs share the tag of WelcomeRightBottomAdLoader's loader.
     */
    override fun getRetryLogTag() = WelcomeRightBottomAdLoader.loader.logTag
}
