/*
 * Irregular interstitial render view. It is chosen when the loaded ad's ownPicType is 2, logs
 * under the welcome-insert tag, and reports placement 4, the value WelcomeInterstitialAd passes to
 * its loader.
 */
package com.jalnoren.plugin.adbase.welcomeinsert.renderview

import com.jalnoren.plugin.adbase.base.BaseIrregularInterstitial
import com.jalnoren.plugin.adbase.welcomeinsert.WelcomeInsertManager
import com.ralbetec.jalnoren.ad.strategy.api.IBaseAd

/**
 * 描述：插屏渲染视图
 */
internal class WelcomeInsertRenderViewType2(private val baseAd: IBaseAd?) : BaseIrregularInterstitial(baseAd) {
    override fun getLogTag(): String {
        return WelcomeInsertManager.logTag
    }

    override fun getPlacementId(): Int {
        return 4
    }
}
