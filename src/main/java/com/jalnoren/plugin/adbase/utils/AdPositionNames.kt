/*
 * Maps placement ids to display names. Unknown ids fall back to 广告位 followed by the id, so 7 gives
 * 广告位7.
 */
package com.jalnoren.plugin.adbase.utils

/**
 * 广告位名称（日志与统计用）
 */
object AdPositionNames {

    private val names = mapOf(
        1 to "开屏",
        4 to "欢迎页插屏",
        5 to "欢迎页原生",
        10 to "原生",
        16 to "家长中心插屏",
        21 to "插屏",
        23 to "激励视频",
        24 to "横幅",
        33 to "候补激励视频",
        10012 to "欢迎页右下角",
    )

    fun getPositionName(placementId: Int): String = names[placementId] ?: "广告位$placementId"
}
