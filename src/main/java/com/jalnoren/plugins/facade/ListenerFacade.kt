/*
 * Passes listener registration and cached-value reads straight through to AppStateManager, adding
 * no state or checks of its own.
 */
package com.jalnoren.plugins.facade

import com.jalnoren.interfaces.AppStateListener
import com.jalnoren.managers.AppStateManager

/**
 * AppStateManager 监听器注册 Facade
 */
object ListenerFacade {

    fun addListener(listener: AppStateListener) {
        AppStateManager.addListener(listener)
    }

    fun removeListener(listener: AppStateListener) {
        AppStateManager.removeListener(listener)
    }

    fun getCachedValues(): Map<String, String> {
        return AppStateManager.getCachedValues()
    }

}
