package com.jalnoren.plugin.adbase.utils

/**
 * 广告视图工具
 */
object AdViewUtils {
    /** 原生广告图片加载，即 [com.jalnoren.plugin.adbase.utils.AdImageLoader] */
    val AdImageLoader = com.jalnoren.plugin.adbase.utils.AdImageLoader
}
