package com.jalnoren.managers

import com.jalnoren.interfaces.AppStateListener
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's state values (what it is doing, crash tags, the game state, foreground or background),
 * kept for crash reports and handed to the game process.
 */
object AppStateManager {

    private val values = ConcurrentHashMap<String, String>()
    private val listeners = CopyOnWriteArrayList<AppStateListener>()

    fun put(key: String, value: String) {
        values[key] = value
        listeners.forEach { it.onStateChanged(key, value) }
    }

    fun addListener(listener: AppStateListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: AppStateListener) {
        listeners.remove(listener)
    }

    fun setState(key: String, value: String) = put(key, value)

    fun record(key: String, value: String) = put(key, value)

    fun addLog(key: String, value: String) = put(key, value)

    fun setCrashTag(key: String, value: String) = put(key, value)

    fun setGameState(state: String) = put("gameState", state)

    /** Takes over the values of another process (the main one's, in the game process). */
    fun setExtras(extras: Map<String, String>?) {
        extras?.let { values.putAll(it) }
    }

    fun onForeground() = put("foreground", "true")

    fun onBackground() = put("foreground", "false")

    fun getCachedValues(): Map<String, String> = HashMap(values)
}
