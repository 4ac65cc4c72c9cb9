/*
 * Splits video-album work between two separately registered plugins: "VideoAlbum" opens an album,
 * while "VideoAlbumBase" supplies and deletes the video cache. Both are resolved by name on each
 * call and only logged as a warning when absent, so either can be missing without affecting the
 * other. A missing cache provider makes getVideoCacheList return null rather than an empty list.
 */
package com.jalnoren.plugins.facade

import com.jalnoren.bean.VideoCacheBean
import com.jalnoren.plugins.interfaces.VideoAlbumNavigator
import com.jalnoren.plugins.interfaces.VideoCacheProvider
import com.jalnoren.utils.LogUtil2

/**
 * 视频专辑插件 Facade
 */
class VideoAlbumFacade : PluginFacade() {

    companion object {

        private val videoAlbumPlugin: VideoAlbumNavigator?
            get() {
                val videoAlbumPlugin = PluginFacade.getPlugin("VideoAlbum") as VideoAlbumNavigator?
                if (videoAlbumPlugin == null) {
                    LogUtil2.logWarning("VideoAlbum 插件不存在")
                }
                return videoAlbumPlugin
            }

        private val videoAlbumBasePlugin: VideoCacheProvider?
            get() {
                val videoCacheProvider = PluginFacade.getPlugin("VideoAlbumBase") as VideoCacheProvider?
                if (videoCacheProvider == null) {
                    LogUtil2.logWarning("VideoAlbumBase 插件不存在")
                }
                return videoCacheProvider
            }

        fun showVideoAlbum(albumId: String?, moduleId: String?, albumName: String?, priceType: Int?) {
            videoAlbumPlugin?.showVideoAlbum(albumId, moduleId, albumName, priceType)
        }

        fun getVideoCacheList(): List<VideoCacheBean>? {
            return videoAlbumBasePlugin?.getVideoCacheList()
        }

        /**
         * The list goes to the cache provider unchanged, null included, and nothing happens when
         * that provider is absent.
         */
        fun deleteVideoCache(videoCacheBeanList: List<VideoCacheBean>?) {
            videoAlbumBasePlugin?.deleteVideoCache(videoCacheBeanList)
        }
    }
}
