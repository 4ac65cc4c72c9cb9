/*
 * Text-and-image interstitial render view. It is chosen when the loaded ad's ownPicType is 3, logs
 * under the welcome-insert tag, and reports placement 4, the value WelcomeInterstitialAd passes to
 * its loader.
 */
package com.jalnoren.plugin.adbase.welcomeinsert.renderview

import com.jalnoren.plugin.adbase.base.BaseTextImageInterstitial
import com.jalnoren.plugin.adbase.welcomeinsert.WelcomeInsertManager
import com.ralbetec.jalnoren.ad.strategy.api.IBaseAd

/**
 * 描述：图文插屏
 */
internal class WelcomeInsertRenderViewType3(private val baseAd: IBaseAd?) : BaseTextImageInterstitial(baseAd) {
    override fun getLogTag(): String {
        return WelcomeInsertManager.logTag
    }

    override fun getPlacementId(): Int {
        return 4
    }
}
