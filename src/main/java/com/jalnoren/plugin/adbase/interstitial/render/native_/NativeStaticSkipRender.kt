package com.jalnoren.plugin.adbase.interstitial.render.native_

/**
 * 原生静态插屏，5 秒后可关闭
 */
class NativeStaticSkipRender : NativeRenderBase(false, 5)
