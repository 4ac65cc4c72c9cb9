/*
 * Builds the video list for one app key and category from CategoryVideoApi and converts each
 * material into a VideoOlItemBean for BaseVideoRepository. The cache key combines both values, so
 * each pair keeps its own cached list and last position. Playable URLs are not filled in here; the
 * inherited getVideoInfo resolves them per item.
 */
package com.jalnoren.plugin.videool.repository

import com.jalnoren.plugin.videool.VideoOlLog
import com.jalnoren.plugin.videool.bean.VideoOlItemBean
import com.jalnoren.plugin.videool.bean.ZTVideoTagBean
import com.jalnoren.plugin.videool.repository.api.CategoryVideoApi

/**
 * 按分类读取的视频数据Repository
 *
 * @param appKey 应用key
 * @param category 视频分类
 */
class CategoryVideoRepository(var appKey: String?, var category: String?) : BaseVideoRepository() {
    init {
        // A null appKey or category becomes the text "null" in the key, e.g. (null, "news") gives
        // "null_news".
        cacheKey = appKey + "_" + category
    }

    override suspend fun fetchVideoList(): List<VideoOlItemBean> {
        val videoList = mutableListOf<VideoOlItemBean>()
        try {
            val res = CategoryVideoApi.Factory.create().getVideoUrl(appKey, category, 0, 1000)
            if (res.isSuccess() && res.data != null) {
                val zoeTagBean: ZTVideoTagBean = res.data
                val materialsData = zoeTagBean.materialsData
                if (materialsData != null) {
                    for (infoBean in materialsData) {
                        val fieldDataBean = infoBean.fieldData
                        // Materials are kept only with field data holding a name or a cover URL.
                        // This is the same rule loadVideoList applies to cached items, so kept
                        // items are not dropped from the cache later.
                        if (fieldDataBean != null && (fieldDataBean.name != null || fieldDataBean.coverUrl != null)) {
                            val olItemBean = VideoOlItemBean()
                            olItemBean.id = infoBean.id.toString()
                            olItemBean.name = fieldDataBean.name
                            olItemBean.coverUrl = fieldDataBean.coverUrl
                            olItemBean.isFree = true
                            olItemBean.tag = infoBean.markTag
                            val markTag = infoBean.markTag
                            // Flags are set by substring match on the mark tag, so one tag can set
                            // several flags. A null tag leaves all three at their defaults.
                            if (markTag != null) {
                                olItemBean.isNew = markTag.contains("新")
                                olItemBean.isHot = markTag.contains("热")
                                olItemBean.isLimitFree = markTag.contains("限免")
                            }
                            videoList.add(olItemBean)
                        } else {
                            VideoOlLog.log { "material missing field data: ${infoBean.id}" }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // On failure the method still returns a list, never null. That list is empty, or partly
        // filled if an exception was thrown mid-loop.
        VideoOlLog.log { "fetchVideoList size=${videoList.size}" }
        return videoList
    }
}
