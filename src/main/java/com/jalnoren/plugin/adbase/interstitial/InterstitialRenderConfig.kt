/*
 * Keeps the latest native ad asset and picks the render path from its aspect ratio.
 */
package com.jalnoren.plugin.adbase.interstitial

import com.jalnoren.plugin.adbase.rewardvideo.RewardNativeManager
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean

/**
 * 插屏原生渲染配置：最近加载的素材，以及据此选择主/备渲染
 */
object InterstitialRenderConfig {

    /** 最近一次加载成功的首个素材 */
    var bean: AdNativeBean? = null

    /**
     * 横向（宽高比不小于 1）或尺寸未知的素材使用主渲染
     */
    val isPrimaryRender: Boolean
        get() = bean?.let { calculateAdAssetRatio(it).let { ratio -> ratio == 0f || ratio >= 1f } } ?: true

    /**
     * The result feeds isPrimaryRender: a ratio of 0.5 picks the backup render, while 0, 1 or 1.5,
     * or a null bean, pick the primary.
     */
    fun calculateAdAssetRatio(adNativeBean: AdNativeBean): Float =
        RewardNativeManager.calculateAdAssetRatio(adNativeBean)
}
