/*
 * Mutable holder: id defaults to an empty string, the four flags to false and playTime to 0; the
 * rest start as null.
 */
package com.jalnoren.plugin.videool.bean

import androidx.annotation.Keep

/**
 * videoOl 列表中的一条视频
 */
@Keep
class VideoOlItemBean {
    var id: String = ""
    var name: String? = null
    var coverUrl: String? = null
    var tag: String? = null
    var url: String? = null
    var isNew = false
    var isHot = false
    var isLimitFree = false
    var isFree = false
    var playTime: Long = 0
}
