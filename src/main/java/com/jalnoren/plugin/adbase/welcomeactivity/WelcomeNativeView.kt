package com.jalnoren.plugin.adbase.welcomeactivity

import com.jalnoren.plugin.adbase.interstitial.render.native_.NativeRenderBase

/**
 * 欢迎页自有原生广告的样式
 */
internal class WelcomeNativeView : NativeRenderBase(false, 0, 5, WelcomeActivityAdLoader.logTag)
