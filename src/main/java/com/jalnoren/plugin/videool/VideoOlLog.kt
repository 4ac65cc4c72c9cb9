/*
 * Takes a lambda, so the message string is never built outside debug mode; all messages share one
 * tag.
 */
package com.jalnoren.plugin.videool

import com.jalnoren.utils.LogUtil2
import com.ralbetec.jalnoren.base.AppContextHolder

/**
 * videoOl 模块日志，只在调试模式下生成消息
 */
object VideoOlLog {
    private const val TAG = "VideoOl_TAG"

    fun log(msgFunc: () -> String) {
        if (AppContextHolder.isDebugMode()) {
            LogUtil2.log(TAG, msgFunc())
        }
    }
}
