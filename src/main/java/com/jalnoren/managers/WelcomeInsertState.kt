/*
 * Gives true only when the welcome insert plugin is registered and this version has started more
 * than once, so a count of 1 gives false.
 */
package com.jalnoren.managers

import com.jalnoren.base.constants.ModuleNames
import com.jalnoren.plugins.facade.PluginFacade
import com.ralbetec.jalnoren.baseservice.BBAppHelper

/**
 * 启动链里是否显示欢迎页插屏：欢迎页插屏模块已注册，且不是这个版本的第一次启动
 */
object WelcomeInsertState {

    fun isShowWelcomeInsert(): Boolean =
        PluginFacade.getPlugin<Any>(ModuleNames.welcomeInsert) != null &&
            BBAppHelper.getAppStartInfo().getCurVersionAppStartCount() > 1
}
