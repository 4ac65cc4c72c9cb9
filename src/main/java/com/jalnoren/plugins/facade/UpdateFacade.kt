/*
 * Chooses an update plugin by build type and forwards the launch and availability calls to it,
 * doing nothing or reporting false when that plugin is not registered.
 */
package com.jalnoren.plugins.facade

import android.content.IntentSender
import com.jalnoren.base.constants.AppModuleName
import com.jalnoren.plugins.interfaces.UpdatePlugin
import com.jalnoren.utils.ApkUtil

object UpdateFacade {

    private val updateModuleName: String
        /**
         * 国际版 APK 使用 Google 更新模块，否则使用默认更新模块
         */
        get() = if (ApkUtil.isInternationalApp()) AppModuleName.GoogleUpdate else AppModuleName.JalnorenUpdate

    @Throws(IntentSender.SendIntentException::class)
    fun launchUpdate() {
        // The module name getter runs on each access, and a SendIntentException from the launch
        // passes on to the caller.
        if (PluginFacade.getPlugin<Any>(updateModuleName) != null) {
            (PluginFacade.getPlugin(updateModuleName) as UpdatePlugin).launchJalnorenUpdate()
        }
    }

    fun hasUpdate(): Boolean {
        return PluginFacade.getPlugin<Any>(updateModuleName) != null && (PluginFacade.getPlugin(updateModuleName) as UpdatePlugin).isUpdate()
    }
}
