/*
 * Logs start-up steps with the milliseconds since init, taken from elapsedRealtime so wall-clock
 * changes don't skew them; before init the time shows as 0, as in "splash: show +0ms".
 */
package com.jalnoren.base

import android.os.SystemClock
import com.jalnoren.managers.LogManager

/**
 * 启动流程跟踪：记下每一步距 init 的毫秒数，并写进应用日志
 */
object BaseTracker {

    private var startTime = 0L
    fun init() {
        startTime = SystemClock.elapsedRealtime()
    }

    fun track(category: String, step: String) {
        val elapsed = if (startTime == 0L) 0 else SystemClock.elapsedRealtime() - startTime
        LogManager.getInstance().info("$category: $step +${elapsed}ms")
    }
}
