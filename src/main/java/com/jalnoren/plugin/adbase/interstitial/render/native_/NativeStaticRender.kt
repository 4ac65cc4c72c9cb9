package com.jalnoren.plugin.adbase.interstitial.render.native_

/**
 * 原生静态插屏
 */
class NativeStaticRender : NativeRenderBase(false, 0)
