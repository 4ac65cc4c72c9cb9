package com.jalnoren.plugin.adbase.interstitial

/**
 * 插屏原生素材元素限制（无额外限制）
 */
internal class NativeElementLimit
