package com.jalnoren.plugin.adbase.interstitial

import com.jalnoren.plugin.adbase.widget.AdSizeSpec

/**
 * 原生插屏的跳过按钮
 */
class SkipView : AdSizeSpec()
