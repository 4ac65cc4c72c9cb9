/*
 * Fetches album lists, album details, per-album video lists and play URLs from MediaDataService
 * and returns them as beans. After a successful response, album and video lists are saved through
 * VideoAlbumLog.getPlayConfig(). When NetworkUtils reports no network, those lists are read back
 * from there, so an offline read can only return what an earlier online call saved. Failed
 * responses and exceptions become empty lists, empty wrappers or null instead of being thrown.
 */
package com.jalnoren.plugin.videoalbumbase.repository.api

import android.text.TextUtils
import com.jalnoren.plugin.videoalbumbase.bean.AlbumBean
import com.jalnoren.plugin.videoalbumbase.bean.ServiceAlbumInfoWrap
import com.jalnoren.plugin.videoalbumbase.bean.ServiceVideoListWrap
import com.jalnoren.plugin.videoalbumbase.bean.ServiceVideoPlayInfoWrap
import com.jalnoren.plugin.videoalbumbase.core.VideoAlbumLog
import com.jalnoren.utils.NetworkUtils
import com.jalnoren.base.net.domain.FantasticHouseMvDomain

/**
 * 媒体数据仓库
 */
class AlbumRepository {

    /**
     * 获取专辑列表
     * @param albumCollectID CollectID
     * @param routeCode 路由码
     */
    suspend fun fetchAlbumList(
        albumCollectID: String?,
        routeCode: String?
    ): List<AlbumBean>? {
        if (!NetworkUtils.isNetworkAvailable()) {
            return VideoAlbumLog.getPlayConfig().getAlbumList()
        }
        return try {
            val response = MediaDataService.ServiceHolder.getService().getAlbumList(
                FantasticHouseMvDomain().getUrl() + MediaDataService.PAGE_DATA_COLLECT_PATH,
                albumCollectID,
                routeCode,
                0,
                1000,
            )
            // Only a successful response touches the cache; a null data list is saved and returned
            // as an empty list, which replaces any earlier cached albums.
            if (response.isSuccess()) {
                (response.data?.data ?: arrayListOf()).also {
                    VideoAlbumLog.getPlayConfig().saveAlbumList(it)
                }
            } else {
                arrayListOf()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            arrayListOf()
        }
    }


    /**
     * 获取播放地址对象
     */
    suspend fun getPlayUrl(videoId: String): ServiceVideoPlayInfoWrap? {
        // The count starts at 1, so requests go out with Retry 1 through 10; the eleventh call
        // returns null before sending anything.
        return playUrlWithRetry(videoId, 1, 0)
    }

    // 请求失败时递归重试，超过 10 次或服务端不允许重试时返回 null
    private suspend fun playUrlWithRetry(videoID: String, retryCount: Int, level: Int): ServiceVideoPlayInfoWrap? {
        if (retryCount > 10) {
            return null
        }
        logRetryMessage { "播放地址接口，第$retryCount 次重试" }
        try {
            val response = MediaDataService.ServiceHolder.getService().getPlayUrl(videoID, retryCount, level)
            val body = response.data
            if (response.isSuccess() && body != null && !TextUtils.isEmpty(body.playUrl)) {
                return response.data
            } else {
                // Only an explicit canRetry of 0 stops early; a null body or any other canRetry
                // value falls through to the next attempt, as does a caught exception.
                if (body?.canRetry == 0) {
                    logRetryMessage { "播放地址接口，不可重试" }
                    return null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return playUrlWithRetry(videoID, retryCount + 1, level)
    }

    private fun logRetryMessage(msgFunc: () -> String) {
        VideoAlbumLog.logLazy { "接口请求，" + msgFunc.invoke() }
    }


    /**
     * 获取专辑详情信息
     * @param albumID 专辑 ID
     */
    suspend fun fetchAlbumInfo(albumID: String): ServiceAlbumInfoWrap? {
        return try {
            val response = MediaDataService.ServiceHolder.getService().getAlbumInfo(albumID)
            if (response.isSuccess()) {
                response.data
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }


    /**
     * 获取 albumID 下的视频列表
     */
    suspend fun fetchVideoList(albumID: String): ServiceVideoListWrap {
        val mediaData = ServiceVideoListWrap()
        // Offline, the wrapper holds only the cached list for this albumID and keeps its other
        // fields at their defaults.
        if (!NetworkUtils.isNetworkAvailable()) {
            mediaData.albumMediaData = VideoAlbumLog.getPlayConfig().getVideoList(albumID)
            return mediaData
        }
        try {
            val response =
                MediaDataService.ServiceHolder.getService().getVideoList(albumID, 0, 1000, null)
            if (response.isSuccess()) {
                // The list is cached separately per albumID, and a null list is stored as an empty
                // one.
                response.data?.albumMediaData.also {
                    VideoAlbumLog.getPlayConfig().saveVideoList(albumID, it ?: arrayListOf())
                }
                // The server's own wrapper is returned when present, so fields beyond
                // albumMediaData come back too.
                return response.data ?: mediaData
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return mediaData
        }
        // A non-success response returns the empty wrapper and leaves the cache unchanged.
        return mediaData
    }
}
