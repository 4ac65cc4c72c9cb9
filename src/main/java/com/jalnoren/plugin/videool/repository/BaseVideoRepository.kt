/*
 * Provides the shared video repository logic: each subclass supplies fetchVideoList, and
 * loadVideoList merges that fresh list with the list cached under cacheKey. From the merged list
 * it picks a start index and play position according to the network type. getVideoInfo resolves a
 * playable URL for one item through AlbumVideoApi. It resumes from the level and retry count of a
 * previous VideoOlInfoBean, so repeated calls continue one retry sequence instead of restarting
 * it. cacheKey must be set before loadVideoList runs, as the subclasses do in their init blocks,
 * because the cache read and the cache write both use it.
 */
package com.jalnoren.plugin.videool.repository

import android.text.TextUtils
import com.jalnoren.plugin.videool.VideoOlLog
import com.jalnoren.plugin.videool.bean.VideoOlInfoBean
import com.jalnoren.plugin.videool.bean.VideoOlItemBean
import com.jalnoren.plugin.videool.bean.ZTVideoTagInfoBean
import com.jalnoren.plugin.videool.manager.VideoCacheManager
import com.jalnoren.plugin.videool.repository.api.AlbumVideoApi
import com.jalnoren.utils.NetworkUtils

abstract class BaseVideoRepository {

    /** 缓存key */
    var cacheKey: String? = null
    /**
     * Passing the result of a previous call back in as videoInfo continues from its level and
     * retryCount. With no prior info the request starts at index 1 and level 0. A prior result
     * whose canRetry is 0 ends the sequence with null and makes no network request.
     */
    open suspend fun getVideoInfo(videoItem: VideoOlItemBean, videoInfo: VideoOlInfoBean?): VideoOlInfoBean? {
        var lastLevel = 0
        var lastIndex = 1
        if (videoInfo != null) {
            if (videoInfo.canRetry == 0) {
                VideoOlLog.log { "getVideoInfo: no more retry allowed" }
                return null
            }
            lastLevel = videoInfo.level
            // retryCount already holds the previous attempt's count plus one, set in
            // fetchVideoInfo, so the next request uses the following index.
            lastIndex = videoInfo.retryCount
        }
        return fetchVideoInfo(videoItem.id, lastIndex, lastLevel)
    }

    /**
     * 整理视频列表，通过回调返回列表、当前视频位置和播放进度
     */
    fun loadVideoList(dataList: List<VideoOlItemBean>?, funCallback: (List<VideoOlItemBean>, Int, Long) -> Unit) {
        // A null dataList is treated as empty. The callback is invoked once, at the end, with
        // index 0 and position 0L unless a branch below finds a better start.
        val list = dataList ?: mutableListOf()
        var finalList = mutableListOf<VideoOlItemBean>() //最终要返回的完整列表

        var currentIndex = 0 //当前视频位置
        var currentPosition = 0L //当前视频播放进度

        //缓存里的视频列表
        val cacheList = VideoCacheManager.getInstance().getVideoList(cacheKey) ?: mutableListOf()
        var cacheListToShow = mutableListOf<VideoOlItemBean>() //缓存中可用的视频列表
        // Only cached items with a cover URL or a name are offered; items lacking both are logged
        // and dropped.
        for (videoItem in cacheList) {
            val flag = videoItem.coverUrl != null || videoItem.name != null
            if (!flag) {
                VideoOlLog.log { "cached item missing info: ${videoItem.id}" }
            }
            if (flag) {
                cacheListToShow.add(videoItem)
            }
        }

        if (NetworkUtils.isWifiConnected()) {
            // wifi状态下，如果缓存列表与网络列表数量一致，则恢复上次的播放位置
            if (cacheListToShow.size == list.size) {
                // When both lists are empty their sizes match too, so this branch can also yield
                // an empty list.
                finalList.addAll(list)
                val lastPosition = VideoCacheManager.getInstance().getLastPosition(cacheKey)
                if (lastPosition != null && !TextUtils.isEmpty(lastPosition.first)) {
                    val videoItems = finalList
                    // The position is restored only if the saved id is still in the new list;
                    // otherwise the index stays 0. Example: a saved pair ("b", 3000) with the list
                    // [a, b, c] gives index 1 and position 3000.
                    for (i in videoItems.indices) {
                        if (lastPosition.first == videoItems[i].id) {
                            currentIndex = i
                            currentPosition = lastPosition.second
                            break
                        }
                    }
                }
            } else {
                // 如果网络上读取到的列表不为空，则优先取网络上的，没有的话就取缓存里的
                if (list.isNotEmpty()) {
                    finalList.addAll(list)
                } else {
                    if (cacheListToShow.isNotEmpty()) {
                        finalList.addAll(cacheListToShow)
                    }
                }
            }
        } else if (NetworkUtils.isMobileConnected()) { // 移动网络状态下，如果有缓存，则优先给出缓存无需下载的视频
            // 如果网络上读取到的列表不为空，则优先取网络上的，没有的话就取缓存里的
            if (list.isNotEmpty()) {
                finalList.addAll(list)
            } else {
                if (cacheListToShow.isNotEmpty()) {
                    finalList.addAll(cacheListToShow)
                }
            }
            // The start index becomes the first item that is already cached, so playback can begin
            // without a download, and the position stays 0. If no item is cached, index 0 is kept.
            val cacheVideoList = finalList
            //循环获取缓存的视频列表
            for (i in cacheVideoList.indices) {
                //判断是否有可用的缓存视频
                if (VideoCacheManager.getInstance().isCached(cacheVideoList[i])) {
                    currentIndex = i
                    break
                }
            }
        } else { // 无网络，使用本地缓存中可播放的视频列表
            // Offline, only cached items are returned, in their original order. The index stays 0,
            // which points at the first cached item.
            val videoList: List<VideoOlItemBean> = if (list.isNotEmpty()) {
                list // 优先用网络列表过滤已缓存视频
            } else {
                cacheListToShow
            }
            for (videoItem in videoList) {
                if (VideoCacheManager.getInstance().isCached(videoItem)) {
                    finalList.add(videoItem)
                }
            }
        }
        //保存视频列表
        if (list.isNotEmpty()) {
            // Only a non-empty network list overwrites the cache, so an empty fetch leaves the
            // previous cached list in place for later calls.
            VideoCacheManager.getInstance().putVideoList(cacheKey, list)
        }
        funCallback.invoke(finalList, currentIndex, currentPosition)
    }

    /**
     * 读取视频列表
     *
     * @return List<VideoOlItemBean>
     */
    abstract suspend fun fetchVideoList(): List<VideoOlItemBean>

    /**
     * 读取视频信息，失败时递增次数重试
     */
    private suspend fun fetchVideoInfo(mediaId: String, count: Int, lastLevel: Int): VideoOlInfoBean? {
        // Retries by recursion: a failed response, a missing URL or a caught exception calls again
        // with count + 1. It returns null once count exceeds 10, when the network is unavailable,
        // or when the server reports canRetry 0. From the default start of 1, one call makes at
        // most ten requests.
        VideoOlLog.log { "fetchVideoInfo count=$count" }
        if (!NetworkUtils.isNetworkAvailable()) {
            return null
        } else if (count > 10) {
            return null
        }
        try {
            val res = AlbumVideoApi.Factory.create().getVideoInfo(mediaId, count, lastLevel, "")
            if (res.isSuccess() && res.data != null) {
                val videoInfoResp: ZTVideoTagInfoBean = res.data
                val url = videoInfoResp.url
                if (!url.isNullOrEmpty()) {
                    val infoBean = VideoOlInfoBean()
                    // Stores the next index so that a later getVideoInfo call with this bean
                    // resumes after this attempt. For example, success on count 3 stores 4.
                    infoBean.retryCount = count + 1
                    infoBean.canRetry = videoInfoResp.canRetry
                    infoBean.level = videoInfoResp.level
                    infoBean.url = url
                    VideoOlLog.log { "fetchVideoInfo success: $infoBean" }
                    return infoBean
                }
                // 服务器返回不可再重试时直接结束
                if (videoInfoResp.canRetry == 0) {
                    VideoOlLog.log { "fetchVideoInfo: server disallows retry" }
                    return null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return fetchVideoInfo(mediaId, count + 1, lastLevel)
    }
}
