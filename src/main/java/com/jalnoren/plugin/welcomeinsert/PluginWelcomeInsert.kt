package com.jalnoren.plugin.welcomeinsert

import android.content.Context
import com.jalnoren.base.AppModule
import com.jalnoren.base.constants.ModuleNames
import com.jalnoren.plugins.interfaces.PluginModule

/**
 * This module is its own implementation, and its name and description are both
 * ModuleNames.welcomeInsert.
 */
class PluginWelcomeInsert(context: Context?) : AppModule<PluginModule>(context), PluginModule {

    override fun callbackOnUIThread(): Boolean {
        return true
    }

    override fun getModuleImpl(): PluginModule {
        return this
    }

    override fun getModuleName(): String {
        return ModuleNames.welcomeInsert
    }

    override fun desc(): String {
        return ModuleNames.welcomeInsert
    }

}
