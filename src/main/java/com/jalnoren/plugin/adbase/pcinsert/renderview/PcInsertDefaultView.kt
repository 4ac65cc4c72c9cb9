/*
 * The default interstitial view for this placement. It reuses BaseNormalInterstitial and reports
 * placement 16 and the manager's log tag; showAd picks it for every picture type except 3.
 */
package com.jalnoren.plugin.adbase.pcinsert.renderview

import com.jalnoren.plugin.adbase.base.BaseNormalInterstitial
import com.jalnoren.plugin.adbase.pcinsert.PcInsertManager
import com.ralbetec.jalnoren.ad.strategy.api.IBaseAd

/**
 * 家长中心插屏广告
 *
 */
class PcInsertDefaultView(private val bBaseAd: IBaseAd?) : BaseNormalInterstitial(bBaseAd) {
    override fun getPlacementId(): Int = 16

    override fun getLogTag(): String = PcInsertManager.logTag
}
