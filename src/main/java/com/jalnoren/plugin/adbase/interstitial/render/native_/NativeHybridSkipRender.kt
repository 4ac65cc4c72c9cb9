package com.jalnoren.plugin.adbase.interstitial.render.native_

/**
 * 原生混合插屏，5 秒后可关闭
 */
class NativeHybridSkipRender : NativeRenderBase(true, 5)
