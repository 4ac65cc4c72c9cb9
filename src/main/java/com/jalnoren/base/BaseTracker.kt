package com.jalnoren.base

import android.os.SystemClock
import com.jalnoren.managers.LogManager

/**
 * 启动流程跟踪：记下每一步距 init 的毫秒数，并写进应用日志
 */
object BaseTracker {

    private var startTime = 0L
    private val steps = mutableListOf<String>()

    fun init() {
        startTime = SystemClock.elapsedRealtime()
        synchronized(steps) { steps.clear() }
    }

    fun track(category: String, step: String) {
        val elapsed = if (startTime == 0L) 0 else SystemClock.elapsedRealtime() - startTime
        val line = "$category: $step +${elapsed}ms"
        synchronized(steps) { steps.add(line) }
        LogManager.getInstance().info(line)
    }

    /** 已记录的步骤，例如 "startup_flow: EngineListener#intoGame +1200ms" */
    fun getSteps(): List<String> = synchronized(steps) { steps.toList() }
}
