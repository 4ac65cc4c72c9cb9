/*
 * url is computed on each read as urlList's first entry, and is null when urlList is null or
 * empty.
 */
package com.jalnoren.plugin.videool.bean

import androidx.annotation.Keep

/**
 * 播放地址接口的返回
 */
@Keep
class ZTVideoTagInfoBean {
    var urlList: List<String?>? = null
    var canRetry: Int = 0
    var level: Int = 0

    val url: String?
        get() = urlList?.firstOrNull()
}
