/*
 * Pairs the last played video id with its album id.
 */
package com.jalnoren.plugin.videoalbumbase.bean

import androidx.annotation.Keep

@Keep
class LastPlayInfoBean {

    var videoId: String? = ""
    var albumId: String? = ""
}
