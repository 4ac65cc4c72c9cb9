/*
 * Opens MusicPlayer's play page with the album id as text and two empty arguments.
 */
package com.jalnoren.plugins.facade

/**
 * 欢迎页音频专辑
 */
object AudioPlugin {

    fun openWelcomeAlbum(albumId: Int) {
        MusicPlayer.openPlayPage(albumId.toString(), "", "")
    }
}
