/*
 * Wraps a server list of albums; data is null until filled.
 */
package com.jalnoren.plugin.videoalbumbase.bean

import androidx.annotation.Keep

@Keep
class ServiceAlbumListWrap {
    var data: MutableList<AlbumBean>? = null
}
