/*
 * Maps each VideoPlugin entry point to one launch of VideoOlActivity, passing a VideoData and an
 * optional list kind as intent extras. Single videos, by path or by category, carry no list kind.
 * Album, OTT and collection entries carry LIST_ALBUM, LIST_OTT or LIST_COLLECT, which
 * VideoOlActivity uses to choose a repository. The OTT entry also stores the language on
 * OttVideoRepository before launching. Every launch needs a current activity and is dropped when
 * there is none.
 */
package com.jalnoren.plugin.videool

import android.content.Context
import android.content.Intent
import com.jalnoren.app.App
import com.jalnoren.base.AppModule
import com.jalnoren.base.constants.ModuleNames
import com.jalnoren.plugin.videool.activity.VideoOlActivity
import com.jalnoren.plugin.videool.model.VideoOlFullScreenViewModel.SourceType
import com.jalnoren.plugin.videool.model.VideoOlFullScreenViewModel.VideoData
import com.jalnoren.plugin.videool.repository.OttVideoRepository
import com.jalnoren.plugins.interfaces.VideoPlugin

/**
 * 应用模块：VideoOl，全屏播放单个视频或一个视频列表
 */
class PluginVideoOl(context: Context?) : AppModule<VideoPlugin>(context), VideoPlugin {

    override fun getModuleName(): String = ModuleNames.videoOl

    override fun desc(): String = "VideoOl"

    override fun getModuleImpl(): VideoPlugin = this

    override fun toVideoList() {
        // The collection uses the fixed key "videoOlCollect" as its album id rather than an id
        // from the caller.
        open(VideoOlActivity.LIST_COLLECT, VideoData().apply { albumId = COLLECT_CACHE_KEY })
    }

    /** The route hands the app key and category as the first two values. */
    override fun toPackVideo(mediaID: String?, mediaTitle: String?, frameID: String?, fromMediaId: String?, forceOtt: Boolean) {
        // Both category entries end in openCategory, so mediaID becomes the album id and
        // mediaTitle the title.
        openCategory(mediaID, mediaTitle)
    }

    override fun toPackVideoList(mediaID: String?, mediaTitle: String?, forceOtt: Boolean) {
        openCategory(mediaID, mediaTitle)
    }

    /** mediaID is a video path: a url, an "assets/" path or a local file. */
    override fun toPackVideo(mediaID: String?, mediaTitle: String?, mediaTag: String?, forceOtt: Boolean) {
        open(null, VideoData().apply {
            // The path itself becomes the url. No list kind is passed, so VideoOlActivity sets no
            // repository.
            sourceType = SourceType.URL
            url = mediaID
            title = mediaTitle
        })
    }

    override fun toVideoAlbum(albumId: String?) {
        open(VideoOlActivity.LIST_ALBUM, VideoData().apply { this.albumId = albumId })
    }

    /** The route hands the language as the source. */
    override fun toVideoAlbumOTT(albumId: String?, source: String?) {
        // Stored before the activity starts, so it is already set when VideoOlActivity builds
        // OttVideoRepository.
        OttVideoRepository.language = source
        open(VideoOlActivity.LIST_OTT, VideoData().apply { this.albumId = albumId })
    }

    /**
     * The repository source carries the app key in albumId and the category in title.
     */
    private fun openCategory(appKey: String?, category: String?) {
        open(null, VideoData().apply {
            sourceType = SourceType.REPOSITORY
            albumId = appKey
            title = category
        })
    }

    private fun open(list: String?, data: VideoData) {
        // Started from the current activity, so no NEW_TASK flag is needed; without one, the call
        // silently does nothing.
        val activity = App.get().currentActivity ?: return
        activity.startActivity(Intent(activity, VideoOlActivity::class.java)
            .putExtra(VideoOlActivity.KEY_VIDEO_DATA, data)
            .putExtra(VideoOlActivity.KEY_LIST, list))
    }

    companion object {
        private const val COLLECT_CACHE_KEY = "videoOlCollect"
    }
}
