/*
 * The text-and-image interstitial view that showAd uses when the picture type is 3. It reports
 * placement 16 and the literal tag PcInsert.
 */
package com.jalnoren.plugin.adbase.pcinsert.renderview

import com.jalnoren.plugin.adbase.base.BaseTextImageInterstitial
import com.ralbetec.jalnoren.ad.strategy.api.IBaseAd

/**
 * 家长中心插屏广告 --> 图文渲染方案
 *
 */
class PcInsertSimpleView(private val bBaseAd: IBaseAd?) : BaseTextImageInterstitial(bBaseAd) {
    override fun getPlacementId(): Int = 16

    override fun getLogTag(): String = "PcInsert"
}
