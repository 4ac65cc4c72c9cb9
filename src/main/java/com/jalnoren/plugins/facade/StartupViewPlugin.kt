/*
 * Posts "hide" on the STARTUP_VIEW channel at most once per process. isHidden is never reset, so
 * every later hide call does nothing.
 */
package com.jalnoren.plugins.facade

import com.ralbetec.jalnoren.utils.RxBus

/**
 * 启动画面：引擎进入主页或游戏后隐藏（RxBus 事件 STARTUP_VIEW："hide"）
 */
object StartupViewPlugin {

    const val EVENT = "STARTUP_VIEW"

    private var isHidden = false

    fun hide() {
        if (!isHidden) {
            isHidden = true
            RxBus.get().post(EVENT, "hide")
        }
    }
}
