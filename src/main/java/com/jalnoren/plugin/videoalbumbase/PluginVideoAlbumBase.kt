/*
 * Exposes the video cache entries held by VideoCacheManager through the VideoCacheProvider
 * interface, returning itself as the implementation. The delete and list methods follow the same
 * order: call ensureLoaded, take videoCacheMap, change it, assign it back and call persistCache.
 * Keep that order when editing either one. On home page destroy, clearCache runs before the parent
 * handler.
 */
package com.jalnoren.plugin.videoalbumbase

import android.content.Context
import com.jalnoren.base.AppModule
import com.jalnoren.bean.VideoCacheBean
import com.jalnoren.plugin.videoalbumbase.bean.VideoBean
import com.jalnoren.plugin.videoalbumbase.core.VideoCacheManager
import com.jalnoren.plugins.interfaces.VideoCacheProvider
import com.jalnoren.utils.FileUtils2
import java.io.File

class PluginVideoAlbumBase(context: Context?) : AppModule<VideoCacheProvider>(context),
    VideoCacheProvider {

    override fun getModuleName(): String {
        return desc()
    }

    override fun desc(): String {
        return "VideoAlbumBase"
    }

    override fun getModuleImpl(): VideoCacheProvider {
        return this
    }

    override fun onHomePageDestroy() {
        VideoCacheManager.clearCache()
        super.onHomePageDestroy()
    }

    /**
     * For each id, deletes the local file only when the entry reports isVideoCache, then removes
     * the id from the map either way. A null or empty list returns at once, without loading or
     * saving.
     */
    override fun deleteVideoCache(list: List<VideoCacheBean>?) {
        if (!list.isNullOrEmpty()) {
            VideoCacheManager.ensureLoaded()
            val stringVideoBeanMap = VideoCacheManager.videoCacheMap
            for (videoCacheBean in list) {
                val videoId = videoCacheBean.videoId
                val videoBean = stringVideoBeanMap[videoId]
                // An id missing from the map still reaches remove, which does nothing, so unknown
                // ids are harmless.
                if (videoBean == null) {
                    stringVideoBeanMap.remove(videoId)
                    continue
                }
                if (videoBean.isVideoCache()) {
                    FileUtils2.deleteFile(videoBean.localFullFilePath, true)
                }
                stringVideoBeanMap.remove(videoId)
            }
            // Saves once after the whole batch rather than per item, even when no id matched.
            VideoCacheManager.videoCacheMap = stringVideoBeanMap
            VideoCacheManager.persistCache()
        }
    }

    /**
     * Builds a VideoCacheBean from each entry whose isVideoCache holds. packSize is read from
     * disk, and File.length gives 0 for a missing file, so a vanished file shows size 0 instead of
     * failing.
     */
    override fun getVideoCacheList(): MutableList<VideoCacheBean> {
        VideoCacheManager.ensureLoaded()
        val stringVideoBeanMap = VideoCacheManager.videoCacheMap
        val caches: MutableList<VideoCacheBean> = ArrayList<VideoCacheBean>()
        var dirty = false
        // The explicit key iterator lets iter.remove() drop entries during the loop, where calling
        // remove on the map itself would break iteration on a HashMap.
        val iter = stringVideoBeanMap.keys.iterator()
        while (iter.hasNext()) {
            val videoBean = stringVideoBeanMap.get(iter.next())
            // Null values are skipped but stay in the map.
            if (videoBean == null) {
                continue
            }
            if (videoBean.isVideoCache()) {
                val cache = VideoCacheBean()
                cache.videoId = videoBean.mediaID
                cache.title = videoBean.name
                cache.imgUrl = videoBean.coverUrl
                cache.useTime = videoBean.localPlayTime
                cache.packSize = File(videoBean.localFullFilePath).length()
                caches.add(cache)
            } else {
                // entries that are no longer cached are dropped and the map is saved again
                iter.remove()
                dirty = true
            }
        }
        // Saves only when an entry was dropped, so a plain listing writes nothing.
        if (dirty) {
            VideoCacheManager.videoCacheMap = stringVideoBeanMap
            VideoCacheManager.persistCache()
        }
        return caches
    }
}
