/*
 * A new instance starts with retryCount 1, canRetry and level 0, and a null url; toString lists
 * all four fields.
 */
package com.jalnoren.plugin.videool.bean

import androidx.annotation.Keep

/**
 * 一条视频的播放信息；retryCount 为下一次请求的次数
 */
@Keep
class VideoOlInfoBean {
    var url: String? = null
    var canRetry: Int = 0
    var level: Int = 0
    var retryCount: Int = 1

    override fun toString() = "VideoOlInfoBean(url=$url, canRetry=$canRetry, level=$level, retryCount=$retryCount)"
}
