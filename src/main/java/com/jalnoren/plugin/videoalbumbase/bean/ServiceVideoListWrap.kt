/*
 * One page of album videos from the server, with paging and sort settings.
 */
package com.jalnoren.plugin.videoalbumbase.bean

import androidx.annotation.Keep

@Keep
class ServiceVideoListWrap {
    var pageCount: String? = null
    var pageIndex: Int? = 0
    var pageSize: Int? = 0
    var sortType: Int? = 0
    var albumMediaData: MutableList<VideoBean>? = null
}
