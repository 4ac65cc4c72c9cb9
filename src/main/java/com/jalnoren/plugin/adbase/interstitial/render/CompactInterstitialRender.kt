/*
 * Binds placement 21 to the text-and-image interstitial base and logs under the interstitial tag.
 */
package com.jalnoren.plugin.adbase.interstitial.render

import android.app.Activity
import com.jalnoren.plugin.adbase.base.BaseTextImageInterstitial
import com.jalnoren.plugin.adbase.interstitial.InterstitialAd
import com.ralbetec.jalnoren.ad.strategy.api.IBaseAd

/**
 * 插屏的渲染类<br/>
 */
class CompactInterstitialRender(private val baseAd: IBaseAd?) : BaseTextImageInterstitial(baseAd) {

    override fun getPlacementId(): Int {
        return 21
    }

    override fun getLogTag(): String {
        return InterstitialAd.logTag
    }

    override fun onActivityStart() {
        ready = true
    }

    override fun onActivityResume(activity: Activity?) {
    }

    override fun onActivityDestroy(activity: Activity?) {
        // Start sets ready to true, but destroy only resets it and finishes the activity when
        // InterstitialAd.allowReload() returns true; otherwise nothing changes.
        if (InterstitialAd.allowReload()) {
            ready = false
            activity?.finish()
        }
    }
}
