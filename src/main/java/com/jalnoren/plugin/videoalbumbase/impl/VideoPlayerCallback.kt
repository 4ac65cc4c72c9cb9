package com.jalnoren.plugin.videoalbumbase.impl

/**
 * 功能：视频播放调用者回调
 */
interface VideoPlayerCallback {

    /**
     * 动画结束后回调
     */
    fun onAnimationEnd()

    /**
     * 视频开始播放的时候
     */
    fun onVideoStart()
}
