/*
 * Keeps two process-wide millisecond timestamps that markStart and markAdShown overwrite with the
 * current time.
 */
package com.jalnoren.plugin.adbase.core

/**
 * 广告全局时间状态：应用启动时间与最近一次广告展示时间（毫秒）
 */
object AdCoreState {

    private var startTime = System.currentTimeMillis()

    /**
     * Stays 0 until markAdShown first runs.
     */
    private var lastAdShowTime = 0L

    fun getStartTime(): Long = startTime

    fun getLastAdShowTime(): Long = lastAdShowTime

    /** 应用启动时记录 */
    fun markStart() {
        startTime = System.currentTimeMillis()
    }

    /** 有广告展示时记录 */
    fun markAdShown() {
        lastAdShowTime = System.currentTimeMillis()
    }
}
