/*
 * Receives a requested play URL and an optional animation-end callback.
 */
package com.jalnoren.plugin.videoalbumbase.impl

/**
 * 功能：视频链接获取回调接口
 */
interface PlayUrlCallback {

    fun onPlayUrlReceived(playUrl: String?)

    fun setAnimationEndCallback(animationEndFunction: (() -> Unit)?)
}
