/*
 * Counts usage sessions: each start compares now with the last active time. A gap over 30 minutes,
 * or no earlier time, opens a new session whose number goes into the app state.
 */
package com.jalnoren.managers

import android.content.Context
import com.ralbetec.jalnoren.base.AppContextHolder

/**
 * 使用会话：离开超过 30 分钟后再回来算新的会话，会话次数与开始时间存在本地，次数也记进应用状态
 */
object SessionManager {

    private const val SP_NAME = "session"
    private const val SESSION_TIMEOUT = 30 * 60 * 1000L

    private var lastActive = 0L

    fun start() {
        val context = AppContextHolder.getContext() ?: return
        val sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        val now = System.currentTimeMillis()
        // The in-memory time wins after the first call; the stored one carries the gap across
        // process restarts.
        val last = if (lastActive > 0) lastActive else sp.getLong("lastActive", 0)
        var sessionCount = sp.getInt("count", 0)
        var sessionStart = sp.getLong("start", 0)
        // E.g. last active 40 minutes ago gives 2,400,000 ms, over 1,800,000, so count 3 becomes 4
        // and start resets to now.
        if (last == 0L || now - last > SESSION_TIMEOUT) {
            sessionCount++
            sessionStart = now
            AppStateManager.put("session", sessionCount.toString())
        }
        lastActive = now
        sp.edit().putInt("count", sessionCount).putLong("start", sessionStart).putLong("lastActive", now).apply()
    }
}
