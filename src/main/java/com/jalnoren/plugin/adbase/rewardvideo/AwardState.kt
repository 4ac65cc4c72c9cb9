/*
 * Holds one pending reward result; only code inside this object can change it.
 */
package com.jalnoren.plugin.adbase.rewardvideo

/**
 * 最近一次激励视频的奖励结果，广播后复位（null 表示没有待处理的结果）
 */
object AwardState {

    var award: Boolean? = null
        private set

    fun setAward(isAward: Boolean) {
        award = isAward
    }

    fun reset() {
        award = null
    }
}
