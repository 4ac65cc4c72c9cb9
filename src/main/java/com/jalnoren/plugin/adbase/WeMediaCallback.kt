package com.jalnoren.plugin.adbase

import com.jalnoren.plugin.googlead.logic.WeMediaClickCallbackImpl

/**
 * 互推动作回调：交给 WeMediaClickCallbackImpl 处理；最近创建的实例由 weMediaNext 继续
 */
class WeMediaCallback : WeMediaClickCallbackImpl() {
    init {
        current = this
    }

    companion object {
        /** 交给 SDK 的回调实例 */
        var current: WeMediaCallback? = null
            private set
    }
}
