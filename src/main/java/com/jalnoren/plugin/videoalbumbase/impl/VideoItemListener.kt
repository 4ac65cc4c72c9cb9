package com.jalnoren.plugin.videoalbumbase.impl

import com.jalnoren.plugin.videoalbumbase.bean.VideoBean

/**
 * 功能：视频条目事件回调
 */
interface VideoItemListener {

    /**
     * 播放器初始化成功，专辑可以获取焦点
     */
    fun onPageShow() {}

    /**
     * 视频选中
     */
    fun onVideoSelected(videoBean: VideoBean)

    /**
     * 视频播放
     */
    fun onVideoPlayed(videoBean: VideoBean)

    /**
     * 视频锁定
     */
    fun onVideoLocked(videoBean: VideoBean)

    /**
     * 播放器隐藏，专辑释放资源
     */
    fun onPageHide() {}

    /**
     * 专辑模块页面重试
     */
    fun onPageRetry() {}
}
