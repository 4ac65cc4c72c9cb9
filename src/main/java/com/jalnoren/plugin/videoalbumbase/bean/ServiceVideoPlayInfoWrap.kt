/*
 * Play information for one video as returned by the server.
 */
package com.jalnoren.plugin.videoalbumbase.bean

import androidx.annotation.Keep

@Keep
class ServiceVideoPlayInfoWrap {

    var bitType: Int? = 0
    var canRetry: Int? = 0
    var cloudID: Int? = 0
    var endDuration: Int? = 0
    var fileLength: String? = ""
    var fileSize: String? = ""
    var fileType: Int? = 0
    var headDuration: Int? = 0
    var level: Int? = 0
    var urlList: List<String?>? = null

    /**
     * The first entry of urlList, or "" when the list is null or empty or its first element is
     * null.
     */
    val playUrl: String
        get() = if (urlList.isNullOrEmpty()) "" else urlList?.get(0).orEmpty()
}
