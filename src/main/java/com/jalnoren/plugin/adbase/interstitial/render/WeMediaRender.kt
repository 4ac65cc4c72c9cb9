/*
 * Fills in the base interstitial's hooks for placement 21: logs go under the interstitial ad tag
 * and show the name 互推.
 */
package com.jalnoren.plugin.adbase.interstitial.render

import com.jalnoren.plugin.adbase.base.BaseNormalInterstitial
import com.jalnoren.plugin.adbase.interstitial.InterstitialAd

/**
 * 互推（WeMedia）插屏的渲染类：常规插屏样式，底部按钮取互推页面参数
 */
class WeMediaRender : BaseNormalInterstitial(null) {

    override fun getPlacementId(): Int = 21

    override fun getLogTag(): String = InterstitialAd.logTag

    override fun getPlacementName(): String = "互推"
}
