package com.jalnoren.plugin.adbase.interstitial.render.native_

/**
 * 原生混合插屏（有视频时播放视频）
 */
class NativeHybridRender : NativeRenderBase(true, 0)
