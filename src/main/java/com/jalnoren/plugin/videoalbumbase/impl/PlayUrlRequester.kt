package com.jalnoren.plugin.videoalbumbase.impl

import com.jalnoren.plugin.videoalbumbase.bean.VideoBean

/**
 * 功能：请求播放链接接口
 */
interface PlayUrlRequester {
    /**
     * 请求播放链接
     */
    fun requestPlayUrl(position: Int, videoBean: VideoBean, iRequestPlayUrlListener: PlayUrlCallback?)
}
