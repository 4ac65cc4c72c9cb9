package com.jalnoren.interfaces

/**
 * Hears each change of the app's state values.
 */
fun interface AppStateListener {
    fun onStateChanged(key: String, value: String)
}
