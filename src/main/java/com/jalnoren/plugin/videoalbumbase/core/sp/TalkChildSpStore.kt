/*
 * Album store whose data is kept in the VideoAlbumTalkChildSpFile storage file.
 */
package com.jalnoren.plugin.videoalbumbase.core.sp

/**
 * 功能：专辑 Sp 存取工具类
 */
object TalkChildSpStore : AlbumSpStore() {
    override fun getSpName() = "VideoAlbumTalkChildSpFile"
}
