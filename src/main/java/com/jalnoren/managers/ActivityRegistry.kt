package com.jalnoren.managers

import android.app.Activity
import com.ralbetec.jalnoren.base.AppContextHolder

/**
 * The app's host activities (the home screen, the game screens), by their names.
 */
object ActivityRegistry {

    private val names = LinkedHashSet<String>()

    fun register(name: String) {
        synchronized(names) { names.add(name) }
    }

    /** The activity on top when it is a registered one, else null. */
    fun getCurrentActivity(): Activity? {
        val top = AppContextHolder.getTopActivity() ?: return null
        return synchronized(names) { if (names.contains(top.toString())) top else null }
    }
}
