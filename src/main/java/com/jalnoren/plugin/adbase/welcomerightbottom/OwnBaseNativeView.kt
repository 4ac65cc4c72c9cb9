package com.jalnoren.plugin.adbase.welcomerightbottom

import com.jalnoren.plugin.adbase.interstitial.render.native_.NativeRenderBase

/**
 * 欢迎页右下角自有原生广告的样式
 */
class OwnBaseNativeView : NativeRenderBase(false, 0, 10012, WelcomeRightBottomAdLoader.loader.logTag)
